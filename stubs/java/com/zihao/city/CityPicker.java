// Stand-in for CityPicker (com.zihao.city): three PickerViews (province, city, district) side by side. The regions
// come from the asset "city.json": [{"name": province, "city": [{"name": city, "area": [district, ...]}]}].
// Every change of a wheel refills the wheels after it and calls the selecting listener.
package com.zihao.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CityPicker extends LinearLayout {

    public interface OnSelectingListener {
        void selected(boolean isSelected);
    }

    static final String ASSET = "city.json";

    /** province -> (city -> districts), in file order. */
    private final Map<String, Map<String, List<String>>> regions = new LinkedHashMap<>();
    private final PickerView provincePicker;
    private final PickerView cityPicker;
    private final PickerView areaPicker;
    private String provinceName = "";
    private String cityName = "";
    private String areaName = "";
    private OnSelectingListener onSelectingListener;

    public CityPicker(Context context) {
        this(context, null);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        provincePicker = new PickerView(context);
        cityPicker = new PickerView(context);
        areaPicker = new PickerView(context);
        addView(provincePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(cityPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(areaPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        loadRegions(context);
        provincePicker.setOnSelectListener(text -> {
            selectProvince(text);
            notifySelecting();
        });
        cityPicker.setOnSelectListener(text -> {
            selectCity(text);
            notifySelecting();
        });
        areaPicker.setOnSelectListener(text -> {
            areaName = text;
            notifySelecting();
        });
        List<String> provinces = new ArrayList<>(regions.keySet());
        provincePicker.setData(provinces);
        if (!provinces.isEmpty()) {
            provincePicker.setSelected(0);
            selectProvince(provinces.get(0));
        }
    }

    private void loadRegions(Context context) {
        try (InputStream in = context.getAssets().open(ASSET)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            JSONArray provinces = new JSONArray(bytes.toString("UTF-8"));
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject province = provinces.getJSONObject(i);
                Map<String, List<String>> cities = new LinkedHashMap<>();
                JSONArray cityArray = province.optJSONArray("city");
                if (cityArray != null) {
                    for (int j = 0; j < cityArray.length(); j++) {
                        JSONObject city = cityArray.getJSONObject(j);
                        List<String> areas = new ArrayList<>();
                        JSONArray areaArray = city.optJSONArray("area");
                        if (areaArray != null) {
                            for (int k = 0; k < areaArray.length(); k++) {
                                areas.add(areaArray.getString(k));
                            }
                        }
                        cities.put(city.getString("name"), areas);
                    }
                }
                regions.put(province.getString("name"), cities);
            }
        } catch (Exception e) {
            // no region data: the wheels stay empty
            regions.clear();
        }
    }

    private void selectProvince(String province) {
        provinceName = province;
        Map<String, List<String>> cities = regions.get(province);
        List<String> cityNames = cities == null ? new ArrayList<>() : new ArrayList<>(cities.keySet());
        cityPicker.setData(cityNames);
        if (cityNames.isEmpty()) {
            cityName = "";
            areaPicker.setData(new ArrayList<>());
            areaName = "";
        } else {
            cityPicker.setSelected(0);
            selectCity(cityNames.get(0));
        }
    }

    private void selectCity(String city) {
        cityName = city;
        Map<String, List<String>> cities = regions.get(provinceName);
        List<String> areas = cities == null || cities.get(city) == null ? new ArrayList<>() : cities.get(city);
        areaPicker.setData(areas);
        if (areas.isEmpty()) {
            areaName = "";
        } else {
            areaPicker.setSelected(0);
            areaName = areas.get(0);
        }
    }

    private void notifySelecting() {
        if (onSelectingListener != null) {
            onSelectingListener.selected(true);
        }
    }

    public void setOnSelectingListener(OnSelectingListener listener) {
        this.onSelectingListener = listener;
    }

    public String getProviceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaName() {
        return areaName;
    }
}
