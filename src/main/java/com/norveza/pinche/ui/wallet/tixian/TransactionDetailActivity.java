/*
 * Shows the wallet's transaction history as a pull-to-refresh list that loads from the server one
 * page at a time. findViews hooks the list's refresh and load-more gestures to onRefresh and
 * onLoadMore, which set mPage and call getData. getData requests that page through WalletDaoImpl,
 * and its callback stops the list's spinners, merges the response into allList and calls
 * setTransactionAdapter. That method switches between the list and the empty prompt, and either
 * builds the single adapter over allList or tells it the data changed.
 */
package com.norveza.pinche.ui.wallet.tixian;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.beans.Trade;
import com.norveza.pinche.beans.TradeBean;
import com.norveza.pinche.dao.WalletDaoImpl;
import com.norveza.pinche.utils.Adapter.CommonAdapter;
import com.norveza.pinche.utils.Adapter.ViewHolder;
import com.norveza.pinche.utils.DateUtils;
import com.norveza.pinche.utils.RefreshListView.RefreshListView;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.utils.log.Rlog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 账单明细
 *
 */
public class TransactionDetailActivity extends BaseActivity implements
		RefreshListView.IXListViewListener {
	private ImageView iv_back;
	private RefreshListView listView;
	TransactionAdapter adapter;
	/**
	 * Page number sent to the server. It starts at 1; refresh sets it back to 1 and load-more
	 * increments it before requesting, and a failed request undoes that.
	 */
	int mPage = 1;
	/**
	 * Row being bound right now; convert overwrites it for every row before reading it, so it only
	 * means something inside convert.
	 */
	Trade trade;
	private List<Trade> list = new ArrayList<Trade>();
	/**
	 * Appended to here, and emptied when page 1 arrives. It holds every page received so far,
	 * while list holds just the latest response.
	 */
	private List<Trade> allList = new ArrayList<Trade>();// 存放所有的数据
	/**
	 * Empty-state text, shown instead of the list when allList has no rows.
	 */
	private TextView Prompt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded once; a return to the screen keeps the rows already shown.
		findViews();
		getData();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_transaction_detail;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void findViews() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Prompt = (TextView) findViewById(R.id.Prompt);
		listView = (RefreshListView) findViewById(R.id.refueling_ListView);
		// Both gestures are on; they call back into onRefresh and onLoadMore through the listener
		// set below.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}

	/**
	 * 获取流水账数据
	 */
	public void getData() {
		// Hidden while loading. setTransactionAdapter decides its visibility again once a response
		// arrives.
		Prompt.setVisibility(View.GONE);
		this.startLoadingStatus("正在加载数据...");
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss",
				Locale.CHINA);
		// Stamps the list header with the time of this request as hours, minutes and seconds.
		listView.setRefreshTime(format.format(new Date()));
		WalletDaoImpl walletDao = new WalletDaoImpl();
		// The page goes out as text; the callbacks run later and read mPage as it is at that
		// moment.
		walletDao.TransactionDetail(String.valueOf(mPage),
				new CallBack<TradeBean>() {
					@Override
					public void onSuccess(TradeBean model) {
						// 停止方法
						TransactionDetailActivity.this.stopLoadingStatus();
						// Both spinners are stopped because the callback does not know which
						// gesture started the request.
						listView.stopLoadMore(); 
						listView.stopRefresh();
						// list is reset so that it holds only this response before being appended
						// to allList.
						list.clear();
						Rlog.d("---------trade----->"+model.getTrades());
						list.addAll(model.getTrades());
						// A first page replaces everything shown, so a refresh drops rows from
						// earlier loads instead of duplicating them.
						if (mPage == 1) {
							allList.clear();
						}
						 // Example: an empty response for page 3 sets mPage back to 2, so the next
						 // load-more asks for page 3 again, and allList keeps its rows.
						 if (list !=null && list.size() !=0 ) {// 判断如果大于0说明还有下一页数据
							 allList.addAll(list);
						} else {
							mPage--;
							ToastUtils.showShort("没有更多数据了");
						}
						 // Runs for an empty page too, so the choice between list and prompt is
						 // made again.
						 setTransactionAdapter();
					}

					@Override
					public void onFailure(String message) {
						super.onFailure(message);
						// Undoes the increment from onLoadMore so the same page is asked for next
						// time.
						mPage--;
						TransactionDetailActivity.this.stopLoadingStatus();
						listView.stopLoadMore();
						listView.stopRefresh();
					}
				});
	}

	/**
	 * 适配器
	 */
	private void setTransactionAdapter() {
		// Visibility follows allList, the rows gathered so far, not the latest page, so an empty
		// later page keeps earlier rows on screen.
		if (allList != null && allList.size() != 0) {
			listView.setVisibility(View.VISIBLE);
			Prompt.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			Prompt.setVisibility(View.VISIBLE);
		}
		// One adapter over the whole allList, told of each response.
		if (adapter == null) {
			adapter = new TransactionAdapter(this,
					allList, R.layout.transaction_trade_item) {
				@SuppressWarnings("static-access")
				@Override
				public void convert(ViewHolder helper, Object object) {
					trade = (Trade) object;
					// 如果油品名字存在的时候
					String description = "";
					// Example: oil name "A" and description "B" give "A B"; with a null or empty
					// name only "B" is shown.
					if (trade.getOilNanme() != null && !trade.getOilNanme().isEmpty()) {
						description = trade.getOilNanme() +" "+
								trade.getDescription();
					} else {
						description = trade.getDescription();
					}
					helper.setText(R.id.trade_item_desc, description);
					// Type 1 shows the amount with a plus sign in the accent colour, and type 2
					// with a minus sign in blue; a null or other type leaves the amount view
					// untouched.
					if (TransactionDetailActivity.this.trade.getType() != null) {
						switch (TransactionDetailActivity.this.trade.getType()) {
						case 1:
							helper.setText(
									R.id.trade_item_point,
									"+"
											+ String.valueOf(TransactionDetailActivity.this.trade.getMoney()+"元"));
							helper.setTextColor(R.id.trade_item_point, getResources().getColor(R.color.colorAccent));
							break;
						case 2:
							helper.setText(
									R.id.trade_item_point,
									"-"
											+ String.valueOf(TransactionDetailActivity.this.trade.getMoney()+"元"));
							helper.setTextColor(R.id.trade_item_point, Color.parseColor("#2484E8"));
							break;
						default:
							break;
						}
					}
					// The created time is shown with a Chinese year-month-day pattern and a
					// 24-hour clock.
					helper.setText(R.id.trade_item_time,
							DateUtils.formatDate(
									TransactionDetailActivity.this.trade.getCreated(),
									"yyyy年M月d日 HH:mm:ss"));
				}
			};
			listView.setAdapter(adapter);
		} else {
			// The adapter was given allList itself, and this refresh relies on that list having
			// been changed in place.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {//刷新
		// Refresh reloads from page 1.
		mPage = 1;
		getData();
	}

	@Override
	public void onLoadMore() {// 加载更多
		// Asks for the next page; onSuccess or onFailure steps it back if nothing arrives.
		mPage++;
		getData();
	}
	
	/**
	 * description: Adapter
	 */
	public abstract class TransactionAdapter extends CommonAdapter {
		public TransactionAdapter(Context context, List mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return super.getView(position, convertView, parent);
		}
	}
}
