/*
 * Supplies the application's Resources through Dagger's Factory interface by asking
 * ApplicationModule on each provideInstance() call. get() routes there too, and a null result
 * becomes a NullPointerException.
 */
package com.veltatro.android.di;

import android.content.res.Resources;

public final class ResourcesFactory implements dagger.internal.Factory {

  private final ApplicationModule module;
  @Override
  public Object get() {
    return provideInstance();
  }

  public  ResourcesFactory(final ApplicationModule module) {
    assert module != null;

    this.module = module;
  }

  public Resources provideInstance(){
    final Resources instance = this.module.provideResources();

    // A null from getResources() fails here rather than in whatever received the Resources.
    if (instance == null){
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    return instance;
  }

  public static dagger.internal.Factory<Resources> create(final ApplicationModule module){
    return new ResourcesFactory(module);
  }
}
