/*
 * Runs a three-step authentication flow inside one container. Each step's fragment is created on
 * first use, cached by its position, and shown by hiding every cached fragment and then showing
 * the current one. The flow starts on step 1. On start it requests the user's data, keeps the name
 * and ID number, and for each of the three ID-card image addresses asks a server for a download
 * URL. The results are stored in picUrls and passed to the step 0 fragment if its view exists.
 * StepEvent picks the step, the back key and the top bar go one step back, and AuthFinishEvent
 * closes the screen.
 */
package com.valdavel.dit.finance.puhui.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.BaseFragment;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.basiclibrary.widgets.TopbarLayout;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.puhui.auth.bean.AuthApi;
import com.valdavel.dit.finance.puhui.auth.bean.AuthFinishEvent;
import com.valdavel.dit.finance.puhui.auth.bean.AuthUserInfo;
import com.valdavel.dit.finance.puhui.auth.bean.MarkEvent;
import com.valdavel.dit.finance.puhui.auth.bean.StepEvent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;

public class SuperAuthAc extends BaseActivity implements TopbarLayout.OnTopbarOptListener {

  @BindView(R.id.topBar)
  TopbarLayout topBar;
  @BindView(R.id.container)
  FrameLayout container;


  /**
   * Only 0, 1 and 2 have a fragment in getCurFragment. The starting value 1 makes the info form
   * the first page shown.
   */
  private int curPos = 1;//当前位置
  private FragmentManager fragmentManager;
  /**
   * Holds at most one fragment per step, so going back to a step reuses its earlier instance and
   * keeps that instance's state.
   */
  private Map<Integer, BaseFragment> map = new HashMap<>();
  private AuthUserInfo authUserInfo;
  /**
   * Only set when step 0's fragment is created; until then, image URLs are kept in picUrls.
   */
  private IdentityFragment fragment;
  /**
   * The slots follow the image order used in getInitData: 0 is the card front, 1 the back and 2
   * the hand-held photo. A slot stays null until its URL arrives.
   */
  private String[] picUrls = new String[3];
  private String userName;
  private String identityCard;
  private SubscriptionList subscriptionList = new SubscriptionList();

  public AuthUserInfo getAuthUserInfo() {
    return authUserInfo;
  }

  /** Hands step 0's fragment, once its views exist, the user info and image URLs already here. */
  void fillIdentity(IdentityFragment identity) {
    identity.setAuthUserInfo(authUserInfo);
    // Null slots are skipped because their URL has not arrived yet, or it came back empty.
    for (int i = 0; i < picUrls.length; i++) {
      if (picUrls[i] != null) {
        identity.setImageUrl(picUrls[i], i);
      }
    }
  }


  /**
   * These values reach the web step only when its fragment is first created in getCurFragment.
   * Setting them after that doesn't update an existing web fragment.
   */
  public void setUserData(String userName,String identityCard){
       this.userName=userName;
       this.identityCard=identityCard;
  }

  @Override
  protected void onCreateView() {
    setContentView(R.layout.ac_auth_super);
    fragmentManager = getSupportFragmentManager();
    // getCurFragment adds the fragment in its own commit, and this second transaction then shows
    // it.
    fragmentManager.beginTransaction().show(getCurFragment()).commit();
  }

  /**
   * Has side effects: the first call for a step creates the fragment and adds it to the container,
   * and later calls for the web step make it reload its data.
   */
  private BaseFragment getCurFragment() {
    BaseFragment baseFragment = map.get(curPos);
    if (baseFragment == null) {
      switch (curPos) {
        case 0:
          fragment = new IdentityFragment();
          baseFragment = fragment;
          break;
        case 1:
          baseFragment = new AuthUserInfoFragment();
          break;
        case 2:
          // Takes whatever name and ID number are held at that moment, which may still be null if
          // the initial data has not arrived.
          baseFragment = AuthWebfragment.newInstance(userName, identityCard);
          break;
      }
      fragmentManager.beginTransaction().add(R.id.container, baseFragment).commit();
      map.put(curPos, baseFragment);
    } else {
      if (baseFragment instanceof AuthWebfragment) {
        ((AuthWebfragment) baseFragment).loadData();
      }
    }
    return baseFragment;
  }

  @Override
  protected boolean initData() {
    AuthFileUploadEngine.initUpToken();
    getInitData();
    return false;
  }

  /**
   * 获取初始化状态
   */
  private void getInitData() {
    TreeMap<String, String> data = new TreeMap<>();
    // The request carries the card number read from the config store under the key CARDNUM.
    data.put("cardNum", ConfigCenter.getInstance().get("CARDNUM").getValue());
    Request request = RequestBuilder.build(AuthApi.init, data, getClass().getSimpleName());
    HttpCancelManager.getInstance().newCall(request)
            .enqueue(new Callback() {
              @Override
              public void onFailure(Call call, IOException e) {
                handleFailure(e);
              }

              @Override
              public void onResponse(Call call, Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                  @Override
                  public void onSuccessCode() {
                  }

                  @Override
                  public void onSuccessGetData(String data) {
                    try {
                      authUserInfo = JSON.parseObject(data, AuthUserInfo.class);
                      userName = authUserInfo.getUserName();
                      identityCard = authUserInfo.getIdentityCard();
                      // The info is pushed directly only when step 0 is current. In the other
                      // case, fillIdentity passes it on once step 0's fragment has its views.
                      BaseFragment currentFragment = getCurFragment();
                      if (currentFragment instanceof IdentityFragment) {
                        ((IdentityFragment) currentFragment).setAuthUserInfo(authUserInfo);
                      }
                      String identityCardUp = authUserInfo.getIdentityCardUp();
                      if (!TextUtils.isEmpty(identityCardUp)) {
                        // Drops everything after the first question mark. For example,
                        // "img/a.jpg?t=1" becomes "img/a.jpg", which is sent on to
                        // getNormalPicUrl.
                        String[] split = identityCardUp.split("\\?");
                        getNormalPicUrl(split[0], 0);
                      }

                      String identityCardDown = authUserInfo.getIdentityCardDown();
                      if (!TextUtils.isEmpty(identityCardDown)) {
                        String[] split = identityCardDown.split("\\?");
                        getNormalPicUrl(split[0], 1);
                      }

                      String identityCardHand = authUserInfo.getIdentityCardHand();
                      if (!TextUtils.isEmpty(identityCardHand)) {
                        String[] split = identityCardHand.split("\\?");
                        getNormalPicUrl(split[0], 2);
                      }
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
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

  private void switchFragment() {
    // Posting defers the transaction to the activity's message queue. This also lets the event
    // handlers change curPos first.
    post(new Runnable() {
      @Override
      public void run() {
        BaseFragment fragment = getCurFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The current fragment is in the map too, so it is hidden here and shown again in the same
        // transaction, which leaves exactly one step visible.
        for (BaseFragment baseFragment : map.values()) {
          transaction.hide(baseFragment);
        }
        transaction.show(fragment).commit();
      }
    });
  }


  @Override
  protected void initView() {
    subscriptionList.add(EventBus.toObservable(StepEvent.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<StepEvent>() {
              @Override
              public void call(StepEvent stepEvent) {
                // The step number from the event is used as it is, with no range check.
                curPos = stepEvent.pos;
                switchFragment();
              }
            }));

    subscriptionList.add(EventBus.toObservable(MarkEvent.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<MarkEvent>() {
              @Override
              public void call(MarkEvent markEvent) {
                // Opens the sample-image dialog for the position carried in the event.
                AuthIdCardSampleFragment.newInstance(markEvent.pos)
                        .show(getSupportFragmentManager(), "");
              }
            }));

    subscriptionList.add(EventBus.toObservable(AuthFinishEvent.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<AuthFinishEvent>() {
              @Override
              public void call(AuthFinishEvent authFinishEvent) {
                finish();
              }
            }));


    topBar.setTopbarOptListener(this);
  }


  @Override
  protected boolean isCountFragment() {
    return false;
  }

 

  public static void launcherPage(Context context) {
    context.startActivity(new Intent(context, SuperAuthAc.class));
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is always consumed here, so it steps back through the flow instead of going
    // straight to the default back handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      backOption();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * 用户按了返回键,处理分发逻辑
   */
  private void backOption() {
    // Going back from step 2 lands on step 1, from step 1 on step 0, and from step 0 the activity
    // closes.
    if (curPos == 0) {
      finish();
    } else {
      if (curPos == 1) { //填写信息界面
        BaseFragment fragment = getCurFragment();
        if (fragment instanceof AuthUserInfoFragment) {
          // If the info form had an open dialog, this back press only closes that dialog and the
          // step stays the same.
          boolean isClose = ((AuthUserInfoFragment) fragment).closeAnyDialog();
          if (isClose) return;
        }
      }
      --curPos;
      switchFragment();
    }
  }

  /**
   * topbar按钮监听
   */
  @Override
  public void onBackOpt() {
    backOption();
  }


  /**
   * Asks the server for a download URL for one image and stores it at slot pos. The store runs
   * through post so picUrls and the step 0 fragment are only touched there.
   */
  private void getNormalPicUrl(final String url, final int pos) {
    TreeMap<String, String> dataMap = new TreeMap<>();
    dataMap.put("downloadUrl", url);
    final Request request = RequestBuilder.build("https://finance-img.example/upload/getRealDownloadUrl", dataMap, this.getClass().getSimpleName());
    HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        handleFailure(e);
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        // The response body can be read only once, so its text is kept in this local and used for
        // both the log and the parsing.
        String string = response.body().string();
        LogUtils.e("auth","pic-->"+string);
        try {
          JSONObject jsonObject = new JSONObject(string);
          final String data = jsonObject.optString("data");
          // An empty "data" value means the URL is dropped; otherwise it is kept for a step 0
          // fragment created later.
          if (!TextUtils.isEmpty(data)) {
            post(new Runnable() {
              @Override
              public void run() {
                picUrls[pos] = data;
                // When the step 0 fragment doesn't exist yet, or has no view, the URL stays in
                // picUrls and fillIdentity applies it later.
                if (fragment != null && fragment.getView() != null) {
                  fragment.setImageUrl(data, pos);
                }
              }
            });
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }

      }
    });
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unsubscribes all three event streams, so events that come after destruction no longer switch
    // steps or open dialogs.
    subscriptionList.clear();
  }


  /**
   * Opens the system app-details settings page for this app's package.
   */
  public void goToSetting() {
    startActivity(getAppDetailSettingIntent());
  }

  /**
   * 应用信息界面
   */
  private Intent getAppDetailSettingIntent() {
    Intent localIntent = new Intent();
    // This flag starts the settings page in a new task.
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
    return localIntent;
  }


}
