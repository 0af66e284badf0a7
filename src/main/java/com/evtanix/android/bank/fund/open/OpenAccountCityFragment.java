/*
 * Shows a searchable city picker for account opening. onCreate loads a lettered city list and a
 * hot-city list from XML assets, and onCreateView inflates the layout once and adds a location
 * section. bindCityList then joins the location, hot and lettered entries into one CityAdapter,
 * and each City's state picks its row kind: 1 is a section or letter header, 2 is a hint line and
 * 0 is a selectable city. After the location permission prompt, startLocating replaces the
 * placeholder location entry and rebinds the list. Typing filters only the lettered cities, and
 * tapping a state-0 row saves it, reports RESULT_OK to the target fragment and pops the back
 * stack.
 */
package com.evtanix.android.bank.fund.open;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.BaiduLoc;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.bank.util.dialog.contentview.DialogContentViewUtil;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.fragment.BaseFragment;
import com.evtanix.android.fundtrade.obj.City;
import com.evtanix.android.fundtrade.view.MyLetterListView;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.DynamicLoadHelper;
import unnamed.RequestManager2;
import unnamed.PinyinHelper;
import unnamed.FundTradeHelper;
import unnamed.PermissionUtil;
import unnamed.PermissionRequester;
import unnamed.LocationHelper;

public class OpenAccountCityFragment extends BaseFragment implements TextWatcher,
        View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText searchEdit = null;// 搜索框
    private ImageView cancelImg = null; // 清空搜索框按钮
    private ListView cityList = null;// 全部城市列表
    private MyLetterListView letterList = null;// 字母列表
    private List<City> abcCities = null;// 所有城市
    /**
     * Filled only by loadAbcCities with the state-0 cities it parses, and used as the sole source
     * for filterCities. It is initialised here, not in onCreate, because field initialisers run
     * before onCreate calls loadAbcCities, which adds to it. onDestroy sets it to null.
     */
    private List<City> searchableCities = new ArrayList<City>();// 可搜索的城市
    private List<City> hotCities = null;// 热门城市
    /**
     * Written only in onItemClick, just before its name is sent with the click event.
     */
    private City selectedCity = null; // 城市对像
    private CityAdapter cityAdapter = null; // 城市列表
    private PinyinHelper pinyinHelper = PinyinHelper.getInstance();
    private TitleBar titleBar = null;
    private View rootView = null;
    /**
     * Two entries, a state-1 header followed by the location entry. It is rebuilt by each
     * addLocationEntries call and is null until initViews first calls that method, so bindCityList
     * must not run before it.
     */
    private List<City> locationCities = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        // In plugin mode getActivity() returns a DLFragmentActivityProxy, so the activity that is
        // checked and passed on comes from unwrapActivity instead.
        if (DynamicLoadHelper.isPluginMode()) {
            activity = (Activity) DynamicLoadHelper.unwrapActivity((DLFragmentActivityProxy) getActivity());
        }

        if (!(activity instanceof FundTradeActivity)) {
            FundTradeHelper.initWithActivity(Integer.valueOf(8), activity);
        }
        // Both lists must be loaded here, before onCreateView, because initViews calls
        // bindCityList, which adds them into one list. Either loader returns null if its asset
        // cannot be read or parsed.
        abcCities = loadAbcCities();
        hotCities = loadCitiesFromAsset("fund/city_remen_bank.xml");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and kept across view recreation. A view that still has a
        // parent cannot be returned again without Android throwing, so it is first detached from
        // its old container. Setup and the permission check run only on the first inflation.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.ifund_ft_open_account_city_list, container, false);
            initViews();
            checkLocationPermission();
        }
        return rootView;
    }

    /**
     * 加载组件
     */
    private void initViews() {
        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        searchEdit = (EditText) rootView.findViewById(R.id.ft_open_account_city_search_edit);
        cancelImg = (ImageView) rootView.findViewById(R.id.ft_open_account_city_cancel_img);
        cityList = (ListView) rootView.findViewById(R.id.ft_open_account_city_list);
        letterList = (MyLetterListView) rootView.findViewById(R.id.ft_open_account_letter_list);

        // Starts with a state-2 hint row until locating finishes, so the location section is never
        // empty and cannot be tapped.
        addLocationEntries(2, getString(R.string.ifund_city_localing), "");
        bindCityList();

        // 添加监听事件
        titleBar.setLeftBtnOnClickListener(this);
        cancelImg.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each list is cleared and then nulled. filterCities checks searchableCities for null, so
        // a late text change after destruction returns early.
        if (searchableCities != null) {
            searchableCities.clear();
            searchableCities = null;
        }
        if (abcCities != null) {
            abcCities.clear();
            abcCities = null;
        }
        if (hotCities != null) {
            hotCities.clear();
            hotCities = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Hides the keyboard before popping the back stack, so it does not stay open over the
        // previous screen.
        if (id == R.id.left_btn) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            getFragmentManager().popBackStack();
        } else if (id == R.id.ft_open_account_city_cancel_img) {
            // Clearing the text fires afterTextChanged with an empty keyword, which rebinds the
            // full list.
            searchEdit.setText("");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Reads from the adapter's current list, so positions stay correct whether the full list
        // or a filtered list is shown.
        List<City> listitems = cityAdapter.getCities();
        if (listitems != null && position >= 0 && position < listitems.size()) {
            City city = listitems.get(position);
            // 提示项和字母标题不可选
            if (city.state == 2 || city.state == 1) {
                return;
            }
            selectedCity = city;
            RequestManager2.saveSelectedCity(city);
            // Requires the caller to have set a target fragment. The result carries no Intent, and
            // the city itself is stored outside this fragment only through saveSelectedCity on the
            // line above.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            getFragmentManager().popBackStack();
            // popBackStack is queued rather than run at once, so the fragment is still attached
            // when the event is posted.
            postEventMethod("openaccount_city_item_onclick", "", selectedCity.name);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is read from the field and trimmed, so a keyword of only spaces counts as empty
        // and restores the full list instead of filtering.
        String keyword = searchEdit.getText().toString().trim();
        if (keyword != null && keyword.length() > 0) {
            filterCities(keyword);
        } else {
            bindCityList();
        }
    }

    /**
     * 绑定城市列表
     */
    private void bindCityList() {
        // Builds the list in a fixed order: location section, then hot cities, then lettered
        // cities. LetterListener picks the first header that matches, so this order decides which
        // header a letter jumps to.
        List<City> cities = new ArrayList<City>();
        cities.addAll(locationCities);
        cities.addAll(hotCities);
        cities.addAll(abcCities);

        // A new adapter is created on each call, replacing any filtered adapter that filterCities
        // left in place.
        cityAdapter = new CityAdapter(getActivity(), cities);
        cityList.setAdapter(cityAdapter);
        cityList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Returning false only hides the keyboard and lets the ListView still scroll and
                // handle item clicks.
                return false;
            }
        });
        cityList.setOnItemClickListener(this);
        letterList.setOnTouchingLetterChangedListener(new LetterListener());
    }

    /**
     * Replaces locationCities with a state-1 header and one entry of the given state. For state 0
     * the names are stripped of their suffixes, so the entry becomes a selectable city. For states
     * 1 and 2 only the label is set. The caller must call bindCityList for the change to appear.
     */
    private void addLocationEntries(int state, String local, String province) {
        locationCities = new ArrayList<City>();
        City hint = new City();
        hint.name = "定位城市";
        hint.postalcode = "";
        hint.state = 1;
        locationCities.add(hint);
        City city = new City();
        city.state = state;
        switch (state) {
            case 0:
                city.province = stripProvinceSuffix(province);
                city.name = stripCitySuffix(local);
                break;
            case 1:
                city.name = local;
                break;
            case 2:
                city.name = local;
                break;

            default:
                break;
        }
        locationCities.add(city);
    }

    private void checkLocationPermission() {
        // Locating is tried on every path. It starts at once if permission is already held,
        // otherwise it starts after either dialog button, and even after the permission is denied.
        if (PermissionUtil.hasPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            startLocating();
            return;
        }
        // 添加本地权限view
        View localPermissionView = DialogContentViewUtil.getLocalPermissionView(getActivity());

        DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setIsContentViewPadding(false)
                .setContentView(localPermissionView)
                .setPositiveButton(getString(R.string.ifund_open),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                postEvent("cityqx.open");
                                PermissionRequester permissionChecker
                                        = new PermissionRequester(getActivity(),
                                        new PermissionRequester.GrantedCallback() {
                                            @Override
                                            public void onGranted(int requestCode) {
                                                // 100 is the request code passed to request() below,
                                                // so only this request starts locating.
                                                if (requestCode == 100) {
                                                    startLocating();
                                                }
                                            }
                                        }, new PermissionRequester.DeniedCallback() {
                                    @Override
                                    public void onDenied(int deniedCount) {
                                        startLocating();
                                    }
                                });
                                permissionChecker.request(Manifest.permission.ACCESS_FINE_LOCATION, 100);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(getString(R.string.ifund_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                postEvent("cityqx.canc");
                                dialog.dismiss();
                                startLocating();
                            }
                        }).create().show();
    }

    private void startLocating() {
        BaiduLoc.doLoc(getContext(), new LocationHelper.LocationCallback() {
            @Override
            public void onLocated(LocationHelper.LocationResult address) {
                // The callback may arrive after the fragment has been detached, and getString and
                // bindCityList both need an attached fragment. A null result shows a failure hint
                // in state 2; a located address becomes a selectable state-0 city.
                if (isAdded()) {
                    if (address == null) {
                        addLocationEntries(2,
                                getString(R.string.ifund_city_local_failed), "");
                    } else {
                        addLocationEntries(0, address.city, address.province);
                    }
                    bindCityList();
                }
            }
        });
    }

    /**
     * 过滤城市名称的后缀
     */
    private String stripCitySuffix(String cityStr) {
        String suffix = "市";
        // Cuts at the last occurrence of the suffix and drops everything after it. For example,
        // "北京市" becomes "北京". Null input is returned unchanged.
        if (cityStr != null && cityStr.contains(suffix)) {
            cityStr = cityStr.substring(0, cityStr.lastIndexOf(suffix));
        }
        return cityStr;
    }

    /**
     * 过滤省份名称的后缀
     */
    private String stripProvinceSuffix(String provinceStr) {
        String suffix = "省";
        // Works the same as stripCitySuffix: "广东省" becomes "广东", and null or suffix-free input is
        // returned unchanged.
        if (provinceStr != null && provinceStr.contains(suffix)) {
            provinceStr = provinceStr.substring(0, provinceStr.lastIndexOf(suffix));
        }
        return provinceStr;
    }

    /**
     * 过滤城市
     */
    @SuppressLint("DefaultLocale")
    private void filterCities(String keyword) {
        // With no searchable cities, the list currently shown is left as it is.
        if (searchableCities == null || searchableCities.size() == 0) {
            return;
        }
        List<City> searchedCities = new ArrayList<City>();
        for (City city : searchableCities) {
            String name = city.name;
            // A city matches if its name contains the keyword ignoring case, or if its pinyin from
            // toPinyin starts with the keyword. For "ab", that means toPinyin(name).toUpperCase()
            // starts with "AB". Results hold no header rows, so letter jumps find nothing while a
            // filter is active.
            int index = name.toUpperCase().indexOf(keyword.toUpperCase());
            if (index != -1
                    || pinyinHelper.toPinyin(name).toUpperCase().startsWith(keyword.toUpperCase())) {
                searchedCities.add(city);
            }
        }
        // Reuses the current adapter when there is one, so the list is swapped in place and
        // onItemClick reads the filtered positions.
        if (cityAdapter != null) {
            cityAdapter.setCities(searchedCities);
        } else {
            cityAdapter = new CityAdapter(getActivity(), searchedCities);
            cityList.setAdapter(cityAdapter);
        }
    }

    /**
     * 加载城市列表
     */
    public List<City> loadAbcCities() {
        List<City> cityList = new ArrayList<City>();
        InputStream inputStream = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            // Reads the asset through getActivity(), so this must run while the fragment is
            // attached, as it does from onCreate.
            inputStream = getActivity().getAssets().open("fund/city_abc_bank.xml");
            parser.setInput(inputStream, "UTF-8");
            int event = parser.getEventType();
            City city = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    // 获得文档的开始标签，可以在这里初始化的一些集合，或者变量什么的。
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    // 要获得开始标签的内容
                    case XmlPullParser.START_TAG:
                        // Each array element becomes a state-1 header named by its first
                        // attribute. Each city element below it becomes a state-0 city.
                        if ("array".equals(parser.getName())) {
                            String letter = parser.getAttributeValue(0);
                            city = new City();
                            city.name = letter;
                            city.postalcode = "";
                            city.state = 1;
                            cityList.add(city);
                        } else if ("city".equals(parser.getName())) {
                            city = new City();
                            String postalCode = parser.getAttributeValue(0);
                            // The length check is made before trimming. A code longer than four
                            // characters keeps its first four, so "100000" becomes "1000". That
                            // same code is also stored as province.
                            if (postalCode != null && postalCode.length() > 4) {
                                city.postalcode = postalCode.trim().substring(0, 4);
                            } else {
                                city.postalcode = postalCode.trim();
                            }
                            city.province = city.postalcode;
                            // nextText moves the parser to the element's end tag. The
                            // parser.next() below then moves on from there.
                            String name = parser.nextText();
                            city.name = (name != null ? name.trim() : "");
                            // Only cities from this asset become searchable. Hot cities are shown
                            // but never searched.
                            searchableCities.add(city);
                            cityList.add(city);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            // On any parse or read error the whole list is dropped and null is returned, while the
            // finally block still closes the stream.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cityList;
    }

    /**
     * 加载城市列表
     */
    public List<City> loadCitiesFromAsset(String assetName) {
        List<City> cityList = new ArrayList<City>();
        InputStream inputStream = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            inputStream = getActivity().getAssets().open(assetName);
            parser.setInput(inputStream, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                City city = null;
                switch (event) {
                    // 获得文档的开始标签，可以在这里初始化的一些集合，或者变量什么的。
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    // 要获得开始标签的内容
                    case XmlPullParser.START_TAG:
                        if ("array".equals(parser.getName())) {
                            String letter = parser.getAttributeValue(0);
                            city = new City();
                            city.name = letter;
                            city.postalcode = "";
                            city.state = 1;
                            cityList.add(city);
                        } else if ("city".equals(parser.getName())) {
                            city = new City();
                            String postalCode = parser.getAttributeValue(0);
                            // Same rule as in loadAbcCities: codes over four characters are cut to
                            // their first four, and the result also becomes province.
                            if (postalCode != null && postalCode.length() > 4) {
                                city.postalcode = postalCode.trim().substring(0, 4);
                            } else {
                                city.postalcode = postalCode.trim();
                            }
                            city.province = city.postalcode;
                            String name = parser.nextText();
                            city.name = (name != null ? name.trim() : "");
                            cityList.add(city);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;

                    default:
                        break;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return cityList;
    }

    /**
     * 城市列表适配器
     */
    public class CityAdapter extends BaseAdapter {
        /**
         * Replaced as a whole by setCities. getCities returns this same list, and onItemClick and
         * LetterListener index into it.
         */
        private List<City> cities;
        private Context context;

        public CityAdapter(Context context, List<City> cities) {
            this.cities = cities;
            this.context = context;
        }

        public void setCities(List<City> cities) {
            this.cities = cities;
            notifyDataSetChanged();
        }

        public List<City> getCities() {
            return this.cities;
        }

        @Override
        public int getCount() {
            // getCount and getItem read the current list directly, so it must never be null while
            // the adapter is attached.
            return this.cities.size();
        }

        @Override
        public Object getItem(int index) {
            return this.cities.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row may have shown a different kind of entry, so each branch below shows
            // one of the three views and hides the other two.
            if (convertView == null) {
                LayoutInflater mInflater = LayoutInflater.from(this.context);
                convertView = mInflater.inflate(R.layout.ifund_ft_open_account_city_list_item, null);
            }

            TextView city = (TextView) convertView.findViewById(R.id.city);
            TextView letter = (TextView) convertView.findViewById(R.id.letter);
            TextView hint = (TextView) convertView.findViewById(R.id.hint);
            City _city = cities.get(position);
            // State 2 shows a hint line, state 1 shows a letter header and state 0 shows a city
            // name. These match the states that onItemClick rejects or accepts.
            if (_city.state == 2) {
                hint.setText(_city.name);
                hint.setVisibility(View.VISIBLE);
                city.setVisibility(View.GONE);
                letter.setVisibility(View.GONE);
            } else if (_city.state == 1) {
                letter.setText(_city.name);
                letter.setVisibility(View.VISIBLE);
                hint.setVisibility(View.GONE);
                city.setVisibility(View.GONE);
            } else if (_city.state == 0) {
                city.setText(_city.name);
                city.setVisibility(View.VISIBLE);
                hint.setVisibility(View.GONE);
                letter.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * 自定义侧边滑动条监听器
     */
    class LetterListener implements MyLetterListView.OnTouchingLetterChangedListener {

        private LetterListener() {
        }

        @Override
        public void onTouchingLetterChanged(String s) {
            // Jumps to the first state-1 row whose name equals the touched letter. For "B" in the
            // full list, that is the header from the array whose first attribute is "B". If
            // nothing matches, the position is left unchanged.
            List<City> cities = cityAdapter.getCities();
            if (cities == null || s == null) {
                return;
            }
            for (int i = 0; i < cities.size(); i++) {
                City city = cities.get(i);
                if (city.state == 1
                        && s.equals(city.name)) {
                    cityList.setSelection(i);
                    return;
                }
            }
        }
    }
}
