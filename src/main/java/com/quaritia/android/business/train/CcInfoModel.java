/*
 * Holds one CC entry that Gson fills from the keys CcID, CcValue and CcIndex: an integer level,
 * its string value and an integer sort position.
 */
package com.quaritia.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CcInfoModel{

		/**
		 * CC层级
		 */
		@Expose
		@SerializedName("CcID")
		public int ccId;

		/**
		 * CC值
		 */
		@Expose
		@SerializedName("CcValue")
		public String ccValue;

		/**
		 * CC排序
		 */
		@Expose
		@SerializedName("CcIndex")
		public int ccIndex;

}
