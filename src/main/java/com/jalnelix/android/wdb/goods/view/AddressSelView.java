/*
 * Cascading picker for a four-level region address (levels "1" to "4", shown on the province,
 * city, area and town tabs) that loads each level's list through ThorGoodsApi.getSubAddress, using
 * the parent region's id. Picking a row in the shared RecyclerView stores that region in the
 * Address, clears the deeper levels and requests the next level. Picking a town hands the Address
 * to ResBackListener and hides the view, and so does an empty or null list, except in the
 * follow-up step of a restore. Each level's last list is cached, so tapping a tab switches back to
 * it without a new request. setData restores a saved address by requesting every level down to its
 * deepest filled one, and latestRequest lets only the newest untargeted response replace what is
 * shown.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.adapter.AddressRegionAdapter;
import com.jalnelix.android.wdb.goods.bean.address.Address;
import com.jalnelix.android.wdb.goods.bean.request.AddressRegionReqProxyDTO;
import com.jalnelix.android.wdb.goods.bean.response.AddressRegionRespProxyDTO;
import goods.api.ThorGoodsApi;

import java.util.ArrayList;
import java.util.List;

public class AddressSelView extends LinearLayout {

    private TextView provinceTxt;
    private TextView cityTxt;
    private TextView areaTxt;
    private TextView townTxt;
    private RecyclerView recyclerView;
    private AddressRegionAdapter adapter;
    private ResBackListener resBackListener;
    private Context context;
    private Address address;

    /**
     * Level whose list is on screen, "1" to "4". It stays null until the first response arrives,
     * and the tab click handlers ignore taps until then.
     */
    private String selectedLevel;
    /**
     * The adapter is given this list when it is built, so the list is refilled in place with clear
     * and addAll and never reassigned.
     */
    private List<AddressRegionRespProxyDTO> displayList = new ArrayList<>(50);
    /**
     * Per-level caches. onRegionsLoaded replaces each one with the response list itself, and a tab
     * tap copies the cached list into displayList.
     */
    private List<AddressRegionRespProxyDTO> provinceList = new ArrayList<>(30);
    private List<AddressRegionRespProxyDTO> cityList = new ArrayList<>();
    private List<AddressRegionRespProxyDTO> areaList = new ArrayList<>();
    private List<AddressRegionRespProxyDTO> townList = new ArrayList<>();
    /**
     * Counts requests sent without a target level; only the newest one's result is shown.
     */
    private int latestRequest;

    public AddressSelView(Context context) {
        this(context, null);
    }

    public AddressSelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressSelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.wdb_goods_address_sel_view, this);
        this.context = getContext();
        // UI组件
        provinceTxt = findViewById(R.id.province_txt);
        cityTxt = findViewById(R.id.city_txt);
        areaTxt = findViewById(R.id.area_txt);
        townTxt = findViewById(R.id.town_txt);
        recyclerView = findViewById(R.id.recycler_view);
        bindListeners();
        if (address != null && address.getProvince() > 0) {
            restoreAddress(address);
        } else {
            // Provinces have no parent, so an empty parent id is sent (requestRegions turns it
            // into "1"). The request is untargeted, so its result is displayed.
            requestRegions("1", "", "", false);
        }
    }

    private void bindListeners() {
        provinceTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedLevel == null) {
                    return;
                }
                // Tapping the current tab again skips the refill but still refreshes the adapter.
                if (!"1".equals(selectedLevel)) {
                    selectedLevel = "1";
                    highlightLevel(selectedLevel);
                    displayList.clear();
                    displayList.addAll(provinceList);
                }
                adapter.setSelectKey(selectedLevel);
                adapter.notifyDataSetChanged();
            }
        });
        cityTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedLevel == null) {
                    return;
                }
                if (!"2".equals(selectedLevel)) {
                    selectedLevel = "2";
                    highlightLevel(selectedLevel);
                    displayList.clear();
                    displayList.addAll(cityList);
                }
                adapter.setSelectKey(selectedLevel);
                adapter.notifyDataSetChanged();
            }
        });
        areaTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedLevel == null) {
                    return;
                }
                if (!"3".equals(selectedLevel)) {
                    selectedLevel = "3";
                    highlightLevel(selectedLevel);
                    displayList.clear();
                    displayList.addAll(areaList);
                }
                adapter.setSelectKey(selectedLevel);
                adapter.notifyDataSetChanged();
            }
        });
        townTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedLevel == null) {
                    return;
                }
                if (!selectedLevel.equals("4")) {
                    selectedLevel = "4";
                    highlightLevel(selectedLevel);
                    displayList.clear();
                    displayList.addAll(townList);
                }
                adapter.setSelectKey(selectedLevel);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // selectedLevel decides which Address field the tapped row fills. Example: with
        // selectedLevel "2" and a row of id 45, city becomes 45, area and town go back to 0 with
        // null names, and level "3" is requested with parent id "45".
        adapter = new AddressRegionAdapter(context, displayList, new AddressRegionAdapter.AddressSelectListener() {
            @Override
            public void onAddressSelected(AddressRegionRespProxyDTO respDto) {
                if (selectedLevel.equals("1")) {
                    // A province pick starts from a newly built Address, not the previous one.
                    // Levels "2" to "4" write into the existing address, so a province pick or
                    // setData must have set it first.
                    address = new Address();
                    address.setProvince(respDto.getId());
                    address.provinceName = respDto.getValue();
                    provinceTxt.setText(respDto.getValue());
                    requestRegions("2", respDto.getId() + "", "", false);
                } else if (selectedLevel.equals("2")) {
                    address.setCity(respDto.getId());
                    address.cityName = respDto.getValue();
                    address.setArea(0);
                    address.areaName = null;
                    address.setTown(0);
                    address.townName = null;
                    cityTxt.setText(respDto.getValue());
                    requestRegions("3", respDto.getId() + "", "", false);
                } else if (selectedLevel.equals("3")) {
                    address.setArea(respDto.getId());
                    address.areaName = respDto.getValue();
                    address.setTown(0);
                    address.townName = null;
                    areaTxt.setText(respDto.getValue());
                    requestRegions("4", respDto.getId() + "", "", false);
                } else if (selectedLevel.equals("4")) {
                    address.setTown(respDto.getId());
                    address.townName = respDto.getValue();
                    townTxt.setText(respDto.getValue());
                    finishSelect();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void finishSelect() {
        if (resBackListener != null) {
            resBackListener.onResBack(address);
        }
        // The view only hides itself here; setData makes it visible again.
        this.setVisibility(GONE);
    }

    /**
     * requestLevel is the level to fetch and fromLevelId is its parent's id. A non-empty
     * targetLevel marks a restore request: it neither bumps nor checks latestRequest, and its list
     * is shown only for the target level. autoJumpToNext keeps an empty or null result from
     * closing the view.
     */
    private void requestRegions(final String requestLevel, String fromLevelId, final String targetLevel, final boolean autoJumpToNext) {
        AddressRegionReqProxyDTO req = new AddressRegionReqProxyDTO();
        req.setRegion(requestLevel);
        req.setAddressId(TextUtils.isEmpty(fromLevelId) ? "1" : fromLevelId);
        // Each untargeted request takes a new id. For example, if two are sent with ids 3 and 4,
        // the response for 3 is dropped in onSuccess even if it arrives last.
        final int requestId = TextUtils.isEmpty(targetLevel) ? ++latestRequest : latestRequest;
        ThorCallback<List<AddressRegionRespProxyDTO>> callback = new ThorCallback<List<AddressRegionRespProxyDTO>>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, List<AddressRegionRespProxyDTO> data) {
                if (TextUtils.isEmpty(targetLevel) && requestId != latestRequest) {
                    return;
                }
                // A null list is treated like an empty one: the selection ends unless this is a
                // restore's follow-up request.
                if (data == null) {
                    if (!autoJumpToNext) {
                        finishSelect();
                    }
                } else {
                    onRegionsLoaded(requestLevel, data, targetLevel, autoJumpToNext);
                }
            }

            @Override
            public void onFailure(ThorException e) {
                // A failed load hides the tab for that level and every deeper tab, and the list on
                // screen stays as it was.
                hideLevelsAfter(requestLevel, "load error");
            }
        };
        ThorGoodsApi api = ThorManager.getInstance().getService(ThorGoodsApi.class);
        api.getSubAddress(req, callback);
    }

    /**
     * Hides the given level's tab and every deeper tab; any other value hides nothing.
     */
    private void hideLevelsAfter(String level, String selectedStr) {
        if (level.equals("1")) {
            provinceTxt.setVisibility(GONE);
            cityTxt.setVisibility(GONE);
            areaTxt.setVisibility(GONE);
            townTxt.setVisibility(GONE);
        } else if (level.equals("2")) {
            cityTxt.setVisibility(GONE);
            areaTxt.setVisibility(GONE);
            townTxt.setVisibility(GONE);
        } else if (level.equals("3")) {
            areaTxt.setVisibility(GONE);
            townTxt.setVisibility(GONE);
        } else if (level.equals("4")) {
            townTxt.setVisibility(GONE);
        }
    }

    private void onRegionsLoaded(String level, List<AddressRegionRespProxyDTO> list, String targetLevel, boolean autoJumpToNext) {
        // A region with no children ends the selection with the address as it stands. For example,
        // a city with no areas returns an address holding only province and city, because the city
        // pick reset area and town to 0. During a restore's follow-up request the result is
        // ignored instead.
        if (list.size() == 0) {
            if (!autoJumpToNext) {
                finishSelect();
            }
            return;
        }
        // Restore branch: the response list is cached, and the entry whose name equals the saved
        // name is marked selected, with its index recorded in the adapter under this level.
        if (!TextUtils.isEmpty(targetLevel)) {
            selectedLevel = targetLevel;
            String selectedVal = "";
            if (level.equals("1")) {
                selectedVal = address.getProvinceVal();
                provinceList = list;
            } else if (level.equals("2")) {
                selectedVal = address.getCityVal();
                cityList = list;
            } else if (level.equals("3")) {
                selectedVal = address.getAreaVal();
                areaList = list;
            } else if (level.equals("4")) {
                selectedVal = address.getTownVal();
                townList = list;
            }
            // Names are matched, not ids. Entries with empty names are skipped, and the first
            // match wins.
            for (int i = 0; i < list.size(); i++) {
                AddressRegionRespProxyDTO dto = list.get(i);
                if (TextUtils.isEmpty(dto.getValue()) || !dto.getValue().equals(selectedVal)) {
                    continue;
                }
                dto.setSelect(true);
                adapter.getSelectedPositions().put(level, i);
                break;
            }
            // Every targeted response with target "1" to "3" sends an untargeted request for the
            // next level. Example: restoring to area (target "3") sends three targeted requests,
            // and each response sends an untargeted level "4" request for the saved area. Only the
            // newest of those passes the latestRequest check, and it opens the town tab with the
            // prompt text so the user can go on. A full address (target "4") sends no follow-up.
            if (targetLevel.equals("1")) {
                requestRegions("2", address.getProvince() + "", "", true);
            } else if (targetLevel.equals("2")) {
                requestRegions("3", address.getCity() + "", "", true);
            } else if (targetLevel.equals("3")) {
                requestRegions("4", address.getArea() + "", "", true);
            }
        } else {
            // Normal branch: this level becomes current and its cache is replaced.
            selectedLevel = level;
            if (level.equals("1")) {
                provinceList = list;
            } else if (level.equals("2")) {
                cityList = list;
            } else if (level.equals("3")) {
                areaList = list;
            } else if (level.equals("4")) {
                townList = list;
            }
        }
        // Untargeted lists are always shown and reveal their tab with the prompt text. Targeted
        // lists are shown only for the target level, so restoring to town shows the town list
        // while the province, city and area lists just fill their caches.
        if (TextUtils.isEmpty(targetLevel)) {
            showLevel(level, "");
            highlightLevel(selectedLevel);
            displayList.clear();
            displayList.addAll(list);
            adapter.setSelectKey(selectedLevel);
            adapter.notifyDataSetChanged();
        } else {
            if (targetLevel.equals(level)) {
                displayList.clear();
                displayList.addAll(list);
                adapter.setSelectKey(selectedLevel);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Makes the tabs up to the given level visible, hides the deeper ones, and sets that level's
     * tab to selectedValue, or to the prompt text when it is empty. For level "1" the province
     * tab's visibility is left as it is.
     */
    private void showLevel(String level, String selectedValue) {
        if (level.equals("1")) {
            provinceTxt.setText(TextUtils.isEmpty(selectedValue) ? "请选择" : selectedValue);
            cityTxt.setVisibility(GONE);
            areaTxt.setVisibility(GONE);
            townTxt.setVisibility(GONE);
        } else if (level.equals("2")) {
            provinceTxt.setVisibility(VISIBLE);
            cityTxt.setVisibility(VISIBLE);
            cityTxt.setText(TextUtils.isEmpty(selectedValue) ? "请选择" : selectedValue);
            areaTxt.setVisibility(GONE);
            townTxt.setVisibility(GONE);
        } else if (level.equals("3")) {
            provinceTxt.setVisibility(VISIBLE);
            cityTxt.setVisibility(VISIBLE);
            areaTxt.setVisibility(VISIBLE);
            areaTxt.setText(TextUtils.isEmpty(selectedValue) ? "请选择" : selectedValue);
            townTxt.setVisibility(GONE);
        } else if (level.equals("4")) {
            provinceTxt.setVisibility(VISIBLE);
            cityTxt.setVisibility(VISIBLE);
            areaTxt.setVisibility(VISIBLE);
            townTxt.setVisibility(VISIBLE);
            townTxt.setText(TextUtils.isEmpty(selectedValue) ? "请选择" : selectedValue);
        }
    }

    /**
     * Gives the given level's tab the accent text color and the underline drawable, and resets the
     * other three to dark text with no background. Any other value changes nothing.
     */
    private void highlightLevel(String level) {
        if (level.equals("1")) {
            provinceTxt.setTextColor(Color.parseColor("#FF1F50"));
            this.provinceTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.wdb_goods_address_sel_dialog_bottom_line));
            cityTxt.setTextColor(Color.parseColor("#222222"));
            this.cityTxt.setBackgroundDrawable(null);
            areaTxt.setTextColor(Color.parseColor("#222222"));
            this.areaTxt.setBackgroundDrawable(null);
            townTxt.setTextColor(Color.parseColor("#222222"));
            this.townTxt.setBackgroundDrawable(null);
        } else if (level.equals("2")) {
            cityTxt.setTextColor(Color.parseColor("#FF1F50"));
            this.cityTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.wdb_goods_address_sel_dialog_bottom_line));
            provinceTxt.setTextColor(Color.parseColor("#222222"));
            this.provinceTxt.setBackgroundDrawable(null);
            areaTxt.setTextColor(Color.parseColor("#222222"));
            this.areaTxt.setBackgroundDrawable(null);
            townTxt.setTextColor(Color.parseColor("#222222"));
            this.townTxt.setBackgroundDrawable(null);
        } else if (level.equals("3")) {
            areaTxt.setTextColor(Color.parseColor("#FF1F50"));
            this.areaTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.wdb_goods_address_sel_dialog_bottom_line));
            provinceTxt.setTextColor(Color.parseColor("#222222"));
            this.provinceTxt.setBackgroundDrawable(null);
            cityTxt.setTextColor(Color.parseColor("#222222"));
            this.cityTxt.setBackgroundDrawable(null);
            townTxt.setTextColor(Color.parseColor("#222222"));
            this.townTxt.setBackgroundDrawable(null);
        } else if (level.equals("4")) {
            townTxt.setTextColor(Color.parseColor("#FF1F50"));
            this.townTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.wdb_goods_address_sel_dialog_bottom_line));
            provinceTxt.setTextColor(Color.parseColor("#222222"));
            this.provinceTxt.setBackgroundDrawable(null);
            cityTxt.setTextColor(Color.parseColor("#222222"));
            this.cityTxt.setBackgroundDrawable(null);
            areaTxt.setTextColor(Color.parseColor("#222222"));
            this.areaTxt.setBackgroundDrawable(null);
        }
    }

    /**
     * Shows the view and stores address. A saved address with a province is restored, and the
     * province list still on its way from init is then no longer shown.
     */
    public void setData(Address address) {
        this.setVisibility(VISIBLE);
        this.address = address;
        // A null address, or one without a province id, is stored, but the current lists are left
        // as they are.
        if (address != null && address.getProvince() > 0) {
            // Example: if init's province request took id 1, latestRequest becomes 2 here, so that
            // response fails the id check in onSuccess and cannot replace the restored lists.
            latestRequest++;
            restoreAddress(address);
        }
    }

    public void setResBackListener(ResBackListener resBackListener) {
        this.resBackListener = resBackListener;
    }

    /**
     * Picks the deepest level whose saved name is non-empty, fills the tabs with the saved names,
     * and requests that level and every level above it, each targeted at the deepest level.
     * onRegionsLoaded handles each response on its own.
     */
    private void restoreAddress(Address address) {
        if (!TextUtils.isEmpty(address.getTownVal())) {
            showLevel("4", address.getTownVal());
            provinceTxt.setText(address.getProvinceVal());
            cityTxt.setText(address.getCityVal());
            areaTxt.setText(address.getAreaVal());
            highlightLevel("4");
            // Each level's list is fetched by its parent's id: towns by the area id, areas by the
            // city id, and cities by the province id.
            requestRegions("4", address.getArea() + "", "4", false);
            requestRegions("3", address.getCity() + "", "4", false);
            requestRegions("2", address.getProvince() + "", "4", false);
            requestRegions("1", "", "4", false);
        } else if (!TextUtils.isEmpty(address.getAreaVal())) {
            showLevel("3", address.getAreaVal());
            provinceTxt.setText(address.getProvinceVal());
            cityTxt.setText(address.getCityVal());
            areaTxt.setText(address.getAreaVal());
            highlightLevel("3");
            requestRegions("3", address.getCity() + "", "3", false);
            requestRegions("2", address.getProvince() + "", "3", false);
            requestRegions("1", "", "3", false);
        } else if (!TextUtils.isEmpty(address.getCityVal())) {
            showLevel("2", address.getCityVal());
            provinceTxt.setText(address.getProvinceVal());
            cityTxt.setText(address.getCityVal());
            highlightLevel("2");
            requestRegions("2", address.getProvince() + "", "2", false);
            requestRegions("1", "", "2", false);
        } else if (!TextUtils.isEmpty(address.getProvinceVal())) {
            showLevel("1", address.getProvinceVal());
            highlightLevel("1");
            requestRegions("1", "", "1", false);
        }
    }

    /**
     * Receives the Address just before the view hides itself. Area and town may be 0 when a level
     * had no children.
     */
    public interface ResBackListener {
        void onResBack(Address address);
    }
}
