/*
 * Tests the personal-info screen and the travel-policy dialog from the Me page, with zhangsan
 * logged in against a per-test backend. editProfile checks the cached details on the form and the
 * client-side e-mail check. It then changes the name, e-mail and cost center, saves, and checks
 * both the Me page and what userInfo() reads back from the server. showTravelPolicy clicks the
 * policy entry until its MaterialDialog appears and checks the dialog's text.
 */
package com.veltatro.android.usercentre;

import static com.veltatro.android.usercentre.UserCentreSupport.text;
import static com.veltatro.android.usercentre.UserCentreSupport.type;
import static com.veltatro.android.usercentre.UserCentreSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.business.account.GetUserLoginInfo;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.user.activity.UserInfoModifyActivity;
import com.veltatro.android.user.service.UserApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rx.functions.Action1;
import standin.BackendServer;

/**
 * "Me" → personal info: the user's details are changed and saved (UpdatePersonalInformation),
 * and the "Me" page shows the new name after. "Me" → travel policy shows the user's policy.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    @Before
    public void user() {
        AppRunner.startBackend();
        UserCentreSupport.login("zhangsan", "abc123");
    }

    @After
    public void server() {
        BackendServer.stop();
    }

    @Test
    public void editProfile() {
        IndexActivity index = UserCentreSupport.openMe();
        // The Me page is the fragment tagged UserInfoFragment; its view is kept so the name can be
        // checked again after the save.
        View me = index.getFragmentManager().findFragmentByTag("UserInfoFragment").getView();
        assertEquals("张三", text(me, R.id.user_name));
        AppRunner.click(me.findViewById(R.id.modify_self_msg));
        // The click only records the intent, which is read back and launched directly.
        Intent started = shadowOf(index).getNextStartedActivity();
        final UserInfoModifyActivity modify = AppRunner.launch(UserInfoModifyActivity.class, started);
        // the company's cost centers come first; the form shows the cached user
        waitUntil(() -> text(modify, R.id.default_cost_center).equals("研发部"));
        assertEquals("张三", text(modify, R.id.user_passenger_name));
        assertEquals("Zhang San", text(modify, R.id.user_first_en_name));
        assertEquals("1990-01-01", text(modify, R.id.user_birthday));
        assertEquals("zhangsan@example.com", text(modify, R.id.email));
        // zhangsan has one card on file, and it must still be there after the save.
        assertEquals(1, ((LinearLayout) modify.findViewById(R.id.card_type_list)).getChildCount());

        // a malformed e-mail is refused before anything is sent
        type(modify.getWindow().getDecorView(), R.id.email, "zhangsan.example.com");
        AppRunner.click(modify.findViewById(R.id.passenger_submit_btn));
        // The e-mail error is set on the EditText itself rather than on a TextInputLayout, and the
        // screen stays open.
        assertEquals(modify.getString(R.string.email_error), String.valueOf(
                ((android.widget.EditText) modify.findViewById(R.id.email)).getError()));
        assertFalse(modify.isFinishing());

        type(modify.getWindow().getDecorView(), R.id.user_passenger_name, "张三丰");
        type(modify.getWindow().getDecorView(), R.id.user_first_en_name, "Zhang Sanfeng");
        type(modify.getWindow().getDecorView(), R.id.email, "sanfeng@example.com");
        AppRunner.click(modify.findViewById(R.id.default_cost_center_layout));
        // chooseInDialog(1) picks the second cost center, which the screen shows as 销售部 and the
        // server stores as 2.
        UserCentreSupport.chooseInDialog(1);
        assertEquals("销售部", text(modify, R.id.default_cost_center));
        AppRunner.click(modify.findViewById(R.id.passenger_submit_btn));
        waitUntil(modify::isFinishing);
        // A successful save finishes the screen with result code 9, and returnResult passes that
        // back to the index.
        assertEquals(9, shadowOf(modify).getResultCode());

        // the "Me" page shows the new name
        UserCentreSupport.returnResult(index, started, modify);
        assertEquals("张三丰", text(me, R.id.user_name));
        // the server keeps the details
        UserInfoResponse info = userInfo();
        assertEquals("张三丰", info.userName);
        // The English name Zhang Sanfeng is stored split at the space: Zhang as lastName and
        // Sanfeng as firstName.
        assertEquals("Zhang", info.lastName);
        assertEquals("Sanfeng", info.firstName);
        assertEquals("sanfeng@example.com", info.userEmail);
        assertEquals(2, info.defaultCostCenter);
        assertEquals(1, info.cardList.size());
    }

    @Test
    public void showTravelPolicy() {
        IndexActivity index = UserCentreSupport.openMe();
        final View me = index.getFragmentManager().findFragmentByTag("UserInfoFragment").getView();
        // the policy loads with the page; its entry opens the dialog once it is there
        waitUntil(() -> {
            AppRunner.click(me.findViewById(R.id.my_police));
            return ShadowDialog.getLatestDialog() instanceof MaterialDialog
                    && ShadowDialog.getLatestDialog().isShowing();
        });
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.getCustomView(), R.id.flight_policy).contains("需提前3天预订"));
        assertTrue(text(dialog.getCustomView(), R.id.my_policy).contains("差旅标准:员工,"));
    }

    private static UserInfoResponse userInfo() {
        // A one-element array lets the anonymous callback hand back the response, and waitUntil
        // polls it until it is non-null.
        final UserInfoResponse[] info = new UserInfoResponse[1];
        UserApi.getUserInfo(new GetUserLoginInfo()).subscribe(new Action1<UserInfoResponse>() {
            @Override
            public void call(UserInfoResponse response) {
                info[0] = response;
            }
        });
        waitUntil(() -> info[0] != null);
        return info[0];
    }
}
