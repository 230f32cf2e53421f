/*
 * A list adapter that shows a shop's coupons as cards. createView builds a
 * DescriptionCouponViewInGood and stores its child views in a ViewHolder tag; bindData reads that
 * tag and fills amount, threshold, dates, status label, colours and click handlers from a
 * CouponInfoInGood. A status of 0 marks a coupon as claimable; any other status greys out the card
 * and disables it. changeItemsStatus updates one coupon after a claim and rebinds the list.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.group.coupon.bean.ReceiveCouponInfo;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.common.util.PriceUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.model.CouponInfoInGood;
import com.jalnelix.android.wdb.goods.util.GoodsShareUtil;
import com.jalnelix.android.wdb.goods.view.commodity.DescriptionCouponViewInGood;

import java.text.SimpleDateFormat;
import java.util.List;

public class CourtesyCardAdapterInGood extends BaseSimpleAdapter<CouponInfoInGood> {
	private Context mContext;
	/**
	 * Status labels from a resource array; a coupon's status value is used directly as the index.
	 */
	private String[] statuArrays;
	private CouponButtonClickListener mListener;
	private View view;

	/**
	 * When list is null the entities are dropped, but observers are still notified.
	 */
	public void appendList(List<CouponInfoInGood> entities) {
		if (list != null) {
			list.addAll(entities);
		}
		notifyDataSetChanged();
	}

	/**
	 * Finds the coupon by comparing the string forms of both ids and updates only the first match.
	 * A null record changes nothing and skips the notify. Any non-zero state writes state=false to
	 * the couponstate preferences, even when the state is then rejected by the range check.
	 */
	public void changeItemsStatus(ReceiveCouponInfo couponRecord, long couponid) {
		SharedPreferences sp = mContext.getSharedPreferences("couponstate", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (couponRecord != null) {
			for (int i = 0; i < list.size(); i++) {
				if (String.valueOf(list.get(i).id).equals(String.valueOf(couponid))) {
					if (couponRecord.getCouponState() != 0) {
						editor.putBoolean("state", false);
						editor.commit();
					}

					int status = couponRecord.getCouponState();
					// Rejecting states outside the label array keeps statuArrays[status] in
					// bindData within range.
					if (status < statuArrays.length && status >= 0) {
						list.get(i).status = couponRecord.getCouponState();
						list.get(i).fetchCount = couponRecord.fetchCount;
					}
					break;
				}
			}
			notifyDataSetChanged();
		} else {
			return;
		}
	}

	public List<CouponInfoInGood> getList() {
		return list;
	}

	public CourtesyCardAdapterInGood(Context mContext, CouponButtonClickListener listener) {
		this.mContext = mContext;
		statuArrays = mContext.getResources().getStringArray(R.array.wdb_goods_coupon_status);
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	protected View createView(int position, ViewGroup parent) {
		DescriptionCouponViewInGood view = new DescriptionCouponViewInGood(mContext);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.couponMoney = view.couponMoney;
		viewHolder.couponCount = view.couponCount;
		viewHolder.signMoney = view.signMoney;
		viewHolder.couponFullAmount = view.couponFullAmount;
		viewHolder.couponExpirationDate = view.couponExpirationDate;
		viewHolder.couponGetReduce = view.couponGetReduce;
		viewHolder.couponRank = view.mCouponRank;
		viewHolder.couponItemLayout = view;
		viewHolder.couponStateLl = view.couponStateLl;
		viewHolder.lookCommodityTv = view.lookCommodityTv;
		// The tag carries the holder so bindData can reach the child views without looking them up
		// again.
		view.setTag(viewHolder);
		return view;
	}

	@Override
	protected void bindData(int position, View view, final CouponInfoInGood couponInfo) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		//显示优惠券相关信息;
		if (couponInfo.reduce / 100 > 9999) {
			viewHolder.couponMoney.setTextSize(22);
			viewHolder.couponMoney.setText(PriceUtil.getPriceString(couponInfo.reduce / 100.0));
		} else {
			viewHolder.couponMoney.setTextSize(32);
			viewHolder.couponMoney.setText(PriceUtil.getPriceString(couponInfo.reduce / 100.0) + "");
		}
		viewHolder.couponFullAmount
				.setText(mContext.getString(R.string.wdb_goods_coupon_full_amount, String.valueOf((couponInfo.full / 100))));
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		// Both times use yyyy/MM/dd, joined by a dash.
		viewHolder.couponExpirationDate
				.setText(dateFormat.format(couponInfo.startTime) + "-" + dateFormat.format(couponInfo.endTime));
		viewHolder.couponGetReduce.setText((statuArrays[couponInfo.status]));
		//领取数量显示
		int couponCount = couponInfo.fetchCount;
		if (couponCount != 0) {
			viewHolder.couponCount.setVisibility(View.GONE);
			viewHolder.couponCount.setText("已领取" + couponInfo.fetchCount + "张");
		} else {
			viewHolder.couponCount.setVisibility(View.GONE);
		}
		//设置优惠券是否可点击
		Log.v("youhui", position + "bindData");
		// Non-zero status: grey text, the unusable background, and the card cannot be clicked.
		if (couponInfo.status != 0) {
			viewHolder.couponMoney.setTextColor(Color.parseColor("#CCCCCC"));
			viewHolder.signMoney.setTextColor(Color.parseColor("#CCCCCC"));
			viewHolder.couponGetReduce.setTextColor(Color.parseColor("#FFFFFF"));
			viewHolder.couponCount.setTextColor(Color.parseColor("#FFFFFF"));
			viewHolder.couponFullAmount.setTextColor(Color.parseColor("#CCCCCC"));
			viewHolder.couponRank.setTextColor(Color.parseColor("#CCCCCC"));
			viewHolder.couponExpirationDate.setTextColor(Color.parseColor("#CCCCCC"));
			viewHolder.couponStateLl.setBackgroundResource(R.drawable.wdb_goods_mine_coupon_useless_right_bg);
			viewHolder.couponItemLayout.setClickable(false);
			viewHolder.couponItemLayout.setEnabled(false);
		} else {
			viewHolder.couponMoney.setTextColor(Color.parseColor("#FE5A4C"));
			viewHolder.signMoney.setTextColor(Color.parseColor("#FE5A4C"));
			viewHolder.couponGetReduce.setTextColor(Color.parseColor("#ffffff"));
			viewHolder.couponCount.setTextColor(Color.parseColor("#ffffff"));
			viewHolder.couponFullAmount.setTextColor(Color.parseColor("#333333"));
			viewHolder.couponRank.setTextColor(Color.parseColor("#999999"));
			viewHolder.couponExpirationDate.setTextColor(Color.parseColor("#999999"));
			viewHolder.couponStateLl.setBackgroundResource(R.drawable.wdb_goods_mine_coupon_userful_right_bg);
			viewHolder.couponItemLayout.setClickable(true);
			viewHolder.couponItemLayout.setEnabled(true);
		}

		viewHolder.couponRank.setText(couponInfo.getTypeName());

		// The link is shown only when the coupon has an H5 URL.
		if (TextUtils.isEmpty(couponInfo.getAvailableItemH5Url())) { // 无地址显示
			viewHolder.lookCommodityTv.setVisibility(View.GONE);
		} else { // 有地址显示
			viewHolder.lookCommodityTv.setVisibility(View.VISIBLE);
		}

		viewHolder.couponItemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// couponInfo is the same list element that changeItemsStatus mutates, so a claim
				// made since the last bind is respected here.
				if (couponInfo.status == 0) {
					mListener.onClick(couponInfo);
				}
			}
		});

		// 立即使用的点击事件处理
		viewHolder.lookCommodityTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the coupon's H5 URL with the application context and records a click
				// event.
				HybridClient.request(GoodsShareUtil.getAppContext(), couponInfo.getAvailableItemH5Url());
				WDUT.commitClickEvent(" item_coupon_item");
			}
		});
	}

	static class ViewHolder {
		public TextView couponMoney;
		public TextView couponCount;
		public TextView signMoney;
		public TextView couponFullAmount;
		public TextView couponExpirationDate;
		public TextView couponGetReduce;
		public TextView couponRank;
		public LinearLayout couponItemLayout;
		public LinearLayout couponStateLl;
		public TextView lookCommodityTv;
	}

	/**
	 * Called with a coupon only when its status is 0.
	 */
	public interface CouponButtonClickListener {
		void onClick(CouponInfoInGood entity);
	}
}
