/*
 * Lists the user's delivery addresses from the server and lets the user pick one, delete one, set
 * a default or add a new one. Adapter callbacks trigger the delete and default requests and post
 * AddressEvent objects on RxBus, type 1 for a chosen address and type 2 for a deleted one. The add
 * button opens AddressEditActivity for a result, and onActivityResult either reloads the list or
 * swaps in an edited entry, depending on the result code. addressList holds the last loaded list
 * and is shared by loading, deleting and result handling.
 */
package com.valdavel.dit.activities;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.adapters.AddressAdapter;
import com.valdavel.dit.area.AddressCodeHelper;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.AddressInfo;
import com.valdavel.dit.events.AddressEvent;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ToastUtils;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

/**
 * 地址管理
 */

public class AddressManageActivity extends BaseActivity {

    /**
     * These result codes must match the values AddressEditActivity passes to setResult: 10 after
     * editing and 11 after adding.
     */
    public final static int RESULT_EDITED = 10;
    public final static int RESULT_RELOAD = 11;
    /**
     * Request code for the edit screen; onActivityResult ignores results for any other request
     * code.
     */
    public final static int REQUEST_ADD = 12;
    @Bind(R.id.address_lv)
    ListView listView;
    private AddressAdapter adapter;
    /**
     * Null until the first successful load. Deleting and result handling modify this list and hand
     * it back to the adapter.
     */
    private List<AddressInfo> addressList;
    /**
     * When true, tapping an address returns it to the caller through RxBus and closes the screen;
     * the "choice" extra defaults to true.
     */
    private boolean isChoiceMode;
    @Bind(R.id.ll_null_data)
    LinearLayout llNullData;
    @Bind(R.id.address_line)
    View line;

    @Override
    protected void initView() {
        isChoiceMode = getIntent().getBooleanExtra("choice", true);
        adapter = new AddressAdapter();
        listView.setAdapter(adapter);
        adapter.setListener(new AddressAdapter.OnAddressActionListener() {
            @Override
            public void onSelect(AddressInfo addressInfo) {
                if (isChoiceMode) {
                    if (addressInfo == null) {
                        ToastUtils.show("无效地址");
                    }else {
                        // Event type 1 carries the chosen address to whichever screen listens for
                        // AddressEvent.
                        RxBus.post(new AddressEvent(addressInfo, 1), AddressEvent.class);
                        finish();
                    }
                }

            }

            @Override
            public void onDelete(AddressInfo addressInfo) {
                deleteAddress(addressInfo);
                // The deletion event is posted immediately, without waiting for the server's reply
                // to deleteAddress.
                RxBus.post(new AddressEvent(addressInfo, 2), AddressEvent.class);
            }

            @Override
            public void onSetDefault(AddressInfo addressInfo) {
                setDefaultAddress(addressInfo);
                //将默认地址作为选中地址发出
                RxBus.post(new AddressEvent(addressInfo, 1), AddressEvent.class);
            }
        });
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected boolean initData() {
        loadAddresses();
        // The helper instance isn't stored; only whatever its constructor does with this context
        // is used.
        new AddressCodeHelper(this);
        return true;
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_address_manager);
    }

    @OnClick({R.id.ll_back, R.id.address_bt_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.address_bt_add:
                // The "add" extra puts AddressEditActivity into add mode, and a successful add
                // comes back as RESULT_RELOAD.
                Intent intent = new Intent(this, AddressEditActivity.class);
                intent.putExtra("add", true);
                startActivityForResult(intent, REQUEST_ADD);
                break;
        }
    }

    /**
     * 加载收货地址数据
     */
    private void loadAddresses() {


        //put请求参数，排序
        TreeMap<Object, Object> params = new TreeMap<>();
        // Sends an empty parameter map; the third argument passes this activity's simple class
        // name to RequestFactory.
        Request request = RequestFactory.create(ApiClient.BASE_URL + "/1.0/user/address/list", params, this.getClass().getSimpleName());
        ApiClient.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.d("xxxxxxxxxxx request isCanceled return");
                } else {
                    handleFailure(e);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {

                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        // The data string is parsed as a JSON array of AddressInfo, which replaces
                        // addressList entirely before the adapter is refreshed.
                        addressList = JSON.parseArray(data, AddressInfo.class);
                        adapter.setData(addressList);
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String msg) {

                    }
                });

            }
        });
    }

    /**
     * 删除收货地址
     *
     * @param address 要删除的地址
     */
    private void deleteAddress(final AddressInfo address) {
        //put请求参数，排序
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("id", address.getId());
        Request request = RequestFactory.create(ApiClient.BASE_URL + "/1.0/user/del/address", params);
        ApiClient.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.d("xxxxxxxxxxx request isCanceled return");
                } else {
                    handleFailure(e);

                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        // Removal finds the entry by AddressInfo equality; the adapter then gets
                        // the same list and is told to redraw.
                        addressList.remove(address);
                        adapter.setData(addressList);
                        adapter.notifyDataSetChanged();
                        RxBus.post(new AddressEvent(address, 2), AddressEvent.class);
                    }

                    @Override
                    public void onSuccessGetData(String data) {

                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String msg) {

                    }
                });


            }
        });
    }

    /**
     * 设置收货默认地址
     *
     * @param address 要设为默认的地址
     */
    private void setDefaultAddress(final AddressInfo address) {
        //put请求参数，排序
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("id", address.getId());
        Request request = RequestFactory.create(ApiClient.BASE_URL + "/1.0/user/default/address", params);
        ApiClient.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Every failure, including a cancelled call, goes to handleFailure. All response
                // callbacks are empty, so the list on screen is left unchanged.
                handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {

                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String msg) {

                    }
                });

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for REQUEST_ADD are handled; any other result code falls through the switch
        // and changes nothing.
        if (requestCode == REQUEST_ADD) {
            switch (resultCode) {
                case RESULT_EDITED:
                    AddressInfo editedAddress = data.getParcelableExtra("AddressInfo");
                    // Finds the first entry whose id equals the returned one and replaces it at
                    // the same index. Example: if the edited address has the id of the third item,
                    // index 2 is overwritten and the loop stops.
                    for (AddressInfo item : addressList) {
                        if (item.getId().equals(editedAddress.getId())) {
                            addressList.set(addressList.indexOf(item), editedAddress);
                            adapter.setData(addressList);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case RESULT_RELOAD:
                    // A successful add returns no data, so the whole list is fetched again.
                    loadAddresses();
                    break;
            }
        }


    }
}
