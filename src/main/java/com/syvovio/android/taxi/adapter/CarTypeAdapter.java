/*
 * Lists car levels, each with a picture and a title, and highlights the row at the selected
 * position. setData supplies the levels, a parallel list of titles and the selected index. It must
 * run before the RecyclerView asks for the count, since carLevels is null until then, and titles
 * needs at least as many entries as carLevels. A click reports only the row's position; to change
 * the highlight, the caller passes a new index through setData and refreshes.
 */
package com.syvovio.android.taxi.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.taxi.CityCarLevel;

import java.util.ArrayList;

public class CarTypeAdapter extends
		RecyclerView.Adapter<CarTypeAdapter.CarTypeViewHolder> {
	private OnItemClickListener itemClickListener;
	private Context context;
	private ArrayList<CityCarLevel> carLevels;
	private ArrayList<String> titles;
	/**
	 * Index of the highlighted row; a value outside the list, such as -1, highlights no row.
	 */
	int selectedPosition;

	public CarTypeAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<CityCarLevel> carLevels,
			ArrayList<String> titles, int selectedPosition) {
		this.carLevels = carLevels;
		this.titles = titles;
		this.selectedPosition = selectedPosition;
	}

	@Override
	public CarTypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.car_type_item, null, false);
		CarTypeViewHolder holder = new CarTypeViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(CarTypeViewHolder holder, final int position) {
		// Only the selected row gets the highlight colour; other rows get back the text's
		// original colours, since a recycled holder may have shown the selected row.
		if (position == selectedPosition) {
			holder.nameText.setTextColor(context.getResources().getColor(
					R.color.taxi_normal_color));
		} else {
			holder.nameText.setTextColor(holder.defaultTextColors);
		}

		holder.nameText.setText(titles.get(position));
		// The picture follows the level's name, while the label text comes from titles at the same
		// index.
		holder.carImage.setImageResource(getCarImageRes(carLevels.get(position).name));

		// The listener receives the final position captured at bind time.
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(v, position);
				}
			}
		});
	}
	
	/**
	 * Matches the exact names of four levels; any other name, including an empty one, gets the
	 * common picture, and a null name throws.
	 */
	private int getCarImageRes(String carName) {
		if (carName.equals("舒适型")) {
			return R.drawable.comfort_real_s;
		} else if (carName.equals("豪华型")) {
			return R.drawable.luxury_real_s;
		} else if (carName.equals("商务型")) {
			return R.drawable.business_real_s;
		} else if (carName.equals("优选型")) {
			return R.drawable.perferably_real_s;
		} else {
			return R.drawable.common_real_s;
		}
	}


	@Override
	public int getItemCount() {
		return carLevels.size();
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) { //设置监听
		this.itemClickListener = itemClickListener;
	}

	public class CarTypeViewHolder extends RecyclerView.ViewHolder {
		TextView nameText;
		ImageView carImage;
		LinearLayout container;
		ColorStateList defaultTextColors;

		public CarTypeViewHolder(View itemView) {
			super(itemView);
			nameText = (TextView) itemView.findViewById(R.id.car_type);
			// Read before any bind changes the colour, so rows can later be reset to the layout's
			// own colours.
			defaultTextColors = nameText.getTextColors();
			carImage = (ImageView) itemView.findViewById(R.id.car_image);
			container = (LinearLayout) itemView.findViewById(R.id.layout);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
