/*
 * Lets the user pick a destination address and returns it to the caller as the extras
 * ResultAddress and ResultAddressPoint. The list shows either past choices, persisted in ACache as
 * two parallel lists of names and points, or AMap input tips fetched asynchronously as the search
 * text changes. The showingHistory flag records which of the two is on screen and decides how a
 * tapped row is reported. A choice can also come from the cached current location or from a map
 * picker, while a city picker only changes the city used for searching. Picks from the list or the
 * map picker are prepended to the history and saved before the activity finishes.
 */
package com.norveza.pinche.ui.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.beans.Address;
import com.norveza.pinche.utils.ACache;
import com.norveza.pinche.utils.Adapter.CommonAdapter;
import com.norveza.pinche.utils.Adapter.ViewHolder;
import com.norveza.pinche.utils.MyTextUtil;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.log.Rlog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseActivity implements View.OnClickListener,
        Inputtips.InputtipsListener {

    /**
     * Trimmed text of the search box, refreshed on every change.
     */
    String newText;
    /**
     * Shared by the adapter's convert and by the item click handler, each of which overwrites it.
     */
    Address addressItem;
    @Bind(R.id.select_address_clear_record)
    Button clearRecord;//清空历史记录按钮

    @Bind(R.id.select_address)
    TextView address;//显示城市名称按钮

    @Bind(R.id.select_address_cancel)
    TextView cancel;//取消按钮

    @Bind(R.id.select_address_editText)
    EditText searchEditText;//搜索输入框

    @Bind(R.id.select_address_listView)
    ListView listView;

    /**
     * Shared intent field; the request 2000 branch of onActivityResult reuses the one created in
     * mapMyPosition.
     */
    Intent intent;

    AddressAdapter mAdapter;
    private List<Address> list = new ArrayList<>();
    Address address1;
    /**
     * Parallel lists: entry i of HistorySearchName pairs with entry i of HistorySearchPoint, and
     * every pick updates and saves both together.
     */
    List<String> HistorySearchName = new ArrayList<>();
    List<String> HistorySearchPoint = new ArrayList<>();
    /**
     * Address rows rebuilt from the two lists; this is what the list shows whenever the search box
     * is empty.
     */
    List<Address> HistorySearchAddress = new ArrayList<>();
    String City;
    String CityTitle;
    Bundle bundle;
    private boolean showingHistory = true;//判断查询状态，true标识未进行查询


    //历史搜索记录
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only these three views go through onClick; the two position views get their listeners
        // from the binder.
        clearRecord.setOnClickListener(this);
        address.setOnClickListener(this);
        cancel.setOnClickListener(this);


        // Fills HistorySearchAddress and list before the watcher is attached; the watcher later
        // restores list from HistorySearchAddress whenever the box is cleared.
        historicalAddress();
        searchEditText.addTextChangedListener(watcher);

        // Focus is requested and then cleared, so the box stays focusable but does not start
        // focused.
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        searchEditText.clearFocus();


        // The label also serves as the city of each tips query; 全国 (nationwide) is shown when no
        // location is cached, and an item click later turns it into no city prefix.
        City = ACache.get().getAsString("AMapLocation");
        if (City != null) {
            address.setText(City);
        } else {
            address.setText("全国");
        }


    }

    /**
     * Rebuilds Address rows from the cached name and point lists, drops later rows whose name
     * repeats an earlier one, and shows them. With nothing cached it leaves empty lists, so the
     * later add(0, ...) calls always have a list to insert into.
     */
    private void historicalAddress() {
        HistorySearchName = (List<String>) ACache.get().getAsObject("HistorySearchName");
        HistorySearchPoint = (List<String>) ACache.get().getAsObject("HistorySearchPoint");

        //如果HistorySearchName没有数据的话，初始化一个list出来。
        if (HistorySearchName != null && HistorySearchName.size() != 0) {

            //原来String，和String的坐标创建成一个列表。
            for (int m = 0; m < HistorySearchName.size(); m++) {
                // Row m pairs name m with point m, so the point list is read at the same index and
                // must be at least as long as the name list.
                Address newAddress = new Address();
                newAddress.setName(HistorySearchName.get(m));
                newAddress.setPoint(HistorySearchPoint.get(m));
                HistorySearchAddress.add(m,newAddress);
            }
        } else {
            HistorySearchName = new ArrayList<>();
            HistorySearchPoint = new ArrayList<>();
        }

        if (HistorySearchAddress != null && HistorySearchAddress.size() != 0) {

            //消除重复的数据
            for (int i = 0; i < HistorySearchAddress.size(); i++) {
                // Scanning j downward keeps the first occurrence of each name. Names [A, B, A, C]:
                // for i=0, j=2 matches and is removed, giving [A, B, C]. Since new picks are
                // inserted at index 0, the kept entry is the most recent one.
                for (int j = HistorySearchAddress.size() - 1; j > i; j--) {
                    if (HistorySearchAddress.get(i).getName().equals(HistorySearchAddress.get(j).getName())) {
                        HistorySearchAddress.remove(j);
                    }
                }
            }
            list.clear();
            list.addAll(HistorySearchAddress);
            refreshListView();
        } else {
            HistorySearchAddress = new ArrayList<>();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_address://显示城市名称按钮,跳转到选择城市界面
                intent = new Intent();
                intent.setClass(this, SelectAddressListActivity.class);
                // Request code 1000 marks the city picker's answer in onActivityResult.
                startActivityForResult(intent, 1000);//通过startActivityForResult跳转回传数据
                break;
            case R.id.select_address_cancel://取消按钮，直接销毁该界面
                finish();
                break;
            case R.id.select_address_clear_record://清空历史记录
                // The cache and the in-memory lists are cleared together; otherwise the next pick
                // would save the old entries back along with the new one.
                ACache.get().remove("HistorySearchAddress");
                ACache.get().remove("HistorySearchName");
                ACache.get().remove("HistorySearchPoint");
                list.clear();
                HistorySearchName.clear();
                HistorySearchPoint.clear();
                HistorySearchAddress.clear();
                // With list empty, refreshListView shows the no-history toast and sets an empty
                // adapter.
                refreshListView();
                break;
        }
    }

    /**
     * 更新ListView
     * list存储的是历史搜索记录或关键字检索结果（Address型）
     */
    public void refreshListView() {

        // An empty list still gets a new adapter below, so old rows disappear; the toast says
        // there is no history data even when it is a search that came back empty.
        if (list == null || list.size() == 0) {
            ToastUtils.showShort("暂时没有历史搜索数据...");
        } else {
            // Same first-occurrence dedup by name as in historicalAddress, so search tips with
            // equal names also collapse into one row.
            for (int i = 0; i < list.size(); i++) {
                for (int j = list.size() - 1; j > i; j--) {
                    if (list.get(i).getName().equals(list.get(j).getName())) {
                        list.remove(j);
                    }
                }
            }
        }

        Rlog.d("aaaaa","list=="+list);

        // A new adapter over the shared list is set on each refresh; convert shows only each
        // Address's name.
        mAdapter = new AddressAdapter(SelectAddressActivity.this, list,
                R.layout.select_address_item) {
            @Override
            public void convert(ViewHolder helper, Object item) {
                addressItem = (Address) item;
                helper.setText(R.id.textView, addressItem.getName());
            }
        };

        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //传返回数据
                Rlog.d("aaaaa","点击的是=="+position);
                // History rows already hold any city prefix and are returned as stored; search
                // rows get the city label prepended unless it is 全国. City label CityA and tip
                // Station give CityA Station, while 全国 gives just Station.
                addressItem = list.get(position);
                intent = new Intent();
                bundle = new Bundle();
                //listView，搜索结果 和 搜索记录
                if (showingHistory) {
                    //搜索记录没有选择区域功能
                    bundle.putString("ResultAddress", addressItem.getName());
                    bundle.putString("ResultAddressPoint", addressItem.getPoint().toString());

                    // The pick goes to the front of both lists; duplicates stay in storage and are
                    // removed only when shown.
                    HistorySearchName.add(0, addressItem.getName());
                    HistorySearchPoint.add(0, addressItem.getPoint().toString());
                } else {
                    if (address.getText().toString().equals("全国")) {
                        CityTitle = "";
                    } else {
                        CityTitle = address.getText().toString() + " ";
                    }
                    bundle.putString("ResultAddress", CityTitle + addressItem.getName());
                    bundle.putString("ResultAddressPoint", addressItem.getPoint().toString());
                    Rlog.d("tag", CityTitle + addressItem.getName());

                    HistorySearchName.add(0, CityTitle + addressItem.getName());
                    HistorySearchPoint.add(0, addressItem.getPoint().toString());
                }

                // Both lists are saved on every pick, so the history is there the next time this
                // screen opens.
                ACache.get().put("HistorySearchName", (Serializable) HistorySearchName);
                ACache.get().put("HistorySearchPoint", (Serializable) HistorySearchPoint);
                // Every path that returns a result from this activity uses these same two keys.
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }


    //输入变化的监听
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each non-empty change starts a new asynchronous tips query scoped to the city label;
            // the answer arrives in onGetInputtips.
            newText = s.toString().trim();//获取搜索框里面的文字
            if (!TextUtils.isEmpty(newText)) {
                // The flag is set before the request so that onGetInputtips accepts the reply.
                showingHistory = false;
                clearRecord.setVisibility(View.GONE);
                InputtipsQuery inputquery = new InputtipsQuery(newText, address.getText().toString());
                Inputtips inputTips = new Inputtips(SelectAddressActivity.this, inputquery);
                inputTips.setInputtipsListener(SelectAddressActivity.this);
                inputTips.requestInputtipsAsyn();

            } else {
                // An empty or whitespace-only box brings back the history rows and shows the clear
                // button again.
                showingHistory = true;
                clearRecord.setVisibility(View.VISIBLE);
                list.clear();
                list.addAll(HistorySearchAddress);
                refreshListView();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    //关键字检索，涉及到异步操作
    @Override
    public void onGetInputtips(List<Tip> listGet, int rCode) {
        Rlog.d("---------listGet------->" + listGet);

        // Only result code 1000 fills the list; any other code leaves the current rows untouched.
        if (rCode == 1000) {
            // Tips arrive asynchronously. If the box was emptied before they came back, showingHistory is
            // true again and the stale tips are ignored so the history stays shown.
            if (!showingHistory) {
                list.clear();
                Rlog.d("---------listGet.size()---------->" + (listGet == null ? 0 : listGet.size()));
                if (listGet == null || listGet.size() == 0) {
                    list.clear();
                } else {
                    for (int i = 0; i < listGet.size(); i++) {
                        // A tip without a point is removed from listGet and i is stepped back, so
                        // the next tip, now at the same index, is not skipped. For [t0 without a
                        // point, t1]: t0 is removed, i goes to -1 and then 0, and t1 is read.
                        if (MyTextUtil.isNullOrEmpty(listGet.get(i).getPoint())) {
                            listGet.remove(i);
                            i--;
                        } else {
                            address1 = new Address();
                            address1.setName(listGet.get(i).getName());
                            Rlog.d("-----listGet.setPoint----  " + i + " " + listGet.get(i).getPoint());
                            address1.setPoint(listGet.get(i).getPoint().toString());
                            list.add(address1);
                        }
                    }
                }
                // An empty result also reaches refreshListView, which clears the rows and shows
                // the toast.
                refreshListView();
            } else {
                return;
            }
        }
    }

    //  自定义适配器
    public abstract class AddressAdapter extends CommonAdapter {

        /**
         * Row binding comes from the convert override written in refreshListView; getView just
         * defers to CommonAdapter.
         */
        public AddressAdapter(Context context, List mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }


    }

    //传回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, as is a result whose extras are null.
        if (resultCode == Activity.RESULT_OK) {
            bundle = data.getExtras();
            if (bundle != null) {
                switch (requestCode) {
                    case 1000:// 地址
                        // The new city label also scopes the next tips query.
                        address.setText(bundle.getString("City"));
                        break;
                    case 2000:// 地址
                        // A map pick is recorded in history like a list pick, but without a city
                        // prefix.
                        HistorySearchName.add(0, bundle.getString("MapAddress"));
                        HistorySearchPoint.add(0, bundle.getString("MapAddressLatLng"));

                        ACache.get().put("HistorySearchName",(Serializable) HistorySearchName);
                        ACache.get().put("HistorySearchPoint",(Serializable) HistorySearchPoint);

                        //把地图数据传回选择目的地界面
                        bundle.putString("ResultAddress",bundle.getString("MapAddress"));
                        // The child's bundle is reused as this activity's result, with the two
                        // result keys added beside the map keys.
                        bundle.putString("ResultAddressPoint",bundle.getString("MapAddressLatLng"));

                        // intent is the one mapMyPosition created to start the map picker, now
                        // reused to carry the result.
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        break;
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    protected int getLayoutResource() {
        return R.layout.activity_select_address;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.MyPosition)
    void myPosition() {
        intent = new Intent();
        bundle=new Bundle();
        // Reads the cached area name and point; only the name decides success, so a cached name
        // without a point returns a null point.
        String mapPosition = ACache.get().getAsString("AMapLocation.getAoiName");
        String MapPositionPoint = ACache.get().getAsString("AMapLocation.getPoint");
        if (!MyTextUtil.isNullOrEmpty(mapPosition)) {
            if (!MyTextUtil.isNullOrEmpty(mapPosition)) {
                bundle.putString("ResultAddress", mapPosition);
                bundle.putString("ResultAddressPoint", MapPositionPoint);
            }
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // Without a cached name nothing is returned and the screen stays open.
            ToastUtils.showShort("定位失败，请稍后再试...");
        }
    }

    @OnClick(R.id.MapMyPosition)
    void mapMyPosition() {
        intent = new Intent();
        intent.setClass(this, SelectMapAddressActivity.class);
        // Request code 2000 sends the map picker's answer to the branch of onActivityResult that
        // records history and returns.
        startActivityForResult(intent, 2000);

    }
}
