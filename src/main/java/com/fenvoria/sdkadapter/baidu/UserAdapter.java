/*
 * Handles Baidu login, role reporting and real-name queries, and holds the single ChannelUser that
 * the rest of this adapter updates. login asks the Baidu SDK to log in, copies the uid and access
 * token into the ChannelUser, and passes it to Connect.login with the login notifier. setRole
 * reports the role twice: once as a JSON string and once through updateGameCharacter.
 * realNameVerify turns the SDK's authentication state into a RealNameVerifyInfo for the real-name
 * notifier. gameStart and logout do nothing.
 */
package com.fenvoria.sdkadapter.baidu;

import android.app.Activity;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.fenvoria.KunYouNotifier;
import com.fenvoria.entity.ChannelUser;
import com.fenvoria.entity.RealNameVerifyInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.net.Connect;
import com.fenvoria.sdkadapter.IUserAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IUserAdapter的baidu实现类
 */
class UserAdapter implements IUserAdapter {
    private static final String TAG = "AccountAdapter.baidu";
    /**
     * Created by getInstance on its first call; the private constructor means every caller shares
     * this instance and its ChannelUser.
     */
    private static UserAdapter instance;
    /**
     * Assigned once in the constructor and never replaced. ActivityAdapter's listeners change its
     * user id in place, so getChannelUser keeps returning this same object.
     */
    private ChannelUser channelUser;

    private UserAdapter() {
        this.channelUser = new ChannelUser();
    }

    static UserAdapter getInstance() {
        if (instance == null) {
            instance = new UserAdapter();
        }
        return instance;
    }

    @Override
    public void login(final Activity activity) {
        Log.i(TAG, "login called");
        BDGameSDK.login(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc,
                                   Void extraData) {
                Log.d(TAG, "this resultCode is " + resultCode);
                // Code -20 reports cancel, and code 0 goes on to the authentication query. Any
                // other code reports failure with the code as a string.
                switch (resultCode) {
                    case -20:
                        Log.i(TAG, "login cancel");
                        KunYouNotifier.getInstance().getLoginNotifier().onCancel();
                        break;
                    case 0:
                        // The query's own result code and state are only logged. Login goes ahead
                        // for any result, using the uid and token read from the SDK at that
                        // moment.
                        BDGameSDK.queryLoginUserAuthenticateState(activity, new IResponse<Integer>() {

                            @Override
                            public void onResponse(int resultCode, String desc, Integer extraData) {
                                Log.i(TAG, "resultCode" + resultCode + "==" + extraData);

                                Log.i(TAG, "login sucess");

                                channelUser.setUserId(BDGameSDK.getLoginUid());
                                channelUser.setToken(BDGameSDK.getLoginAccessToken());
                                Log.d("百度ID", BDGameSDK.getLoginUid());


                                Connect.getInstance().login(activity, channelUser,
                                        KunYouNotifier.getInstance().getLoginNotifier());

                            }
                        });

                        break;

                    default:
                        Log.i(TAG, "login failed");
                        KunYouNotifier.getInstance().getLoginNotifier().onFailed(resultDesc, String.valueOf(resultCode));
                        break;
                }
            }
        });
    }

    @Override
    public ChannelUser getChannelUser(Activity activity) {
        return this.channelUser;
    }

    @Override
    public void setRole(Activity activity, RoleInfo roleInfo, boolean isNew) {

        Log.i(TAG, "setRole called");
        JSONObject pExtrData = new JSONObject();
        try {

            pExtrData.put("nick", roleInfo.getRoleName());
            // The career id, role level and VIP level are turned into text with toString, so each
            // must be non-null.
            pExtrData.put("role", roleInfo.getCareerId().toString());
            pExtrData.put("region", "中国");
            pExtrData.put("server", roleInfo.getServerId());
            pExtrData.put("level", roleInfo.getRoleLevel());
            pExtrData.put("power", roleInfo.getRolePower());

            // 上报至百度数据中心，并完成角色创建
            BDGameSDK.reportUserData(pExtrData.toString());


            // The server name is built from the server id, so id 12 becomes "双线12服", while the raw
            // id is passed as the server number. isNew is passed through unchanged.
            BDGameSDK.updateGameCharacter(activity.getApplicationContext(),
                    roleInfo.getRoleName(),// 角色名
                    roleInfo.getCareerId().toString(), // 角色类型
                    "双线"+roleInfo.getServerId() + "服",// 服务器名
                    roleInfo.getServerId(), // 服务器编号
                    roleInfo.getRoleLevel().toString(),// 角色等级
                    roleInfo.getVipLevel().toString(),// vip等级
                    isNew);// 是否新建角色

        } catch (JSONException e) {
                // A failure while building the JSON skips both SDK calls, because both sit inside
                // the try; the exception is only printed.
                e.printStackTrace();

        }
    }

    @Override
    public void realNameVerify(final Activity activity) {
        Log.i(TAG, "realNameVerify called");
        final RealNameVerifyInfo realNameVerifyInfo = new RealNameVerifyInfo();
        // States 0 and 1 mean not verified, with age -1 and play allowed. States 2, 3, 4 and 5 map to
        // ages 20, 7, 10 and 17. Unknown states and failed queries give age -1 and block play.
        BDGameSDK.queryLoginUserAuthenticateState(activity, new IResponse<Integer>() {

            @Override
            public void onResponse(int resultCode, String desc, Integer extraData) {
                // The state mapping is used only for a successful query. Any non-zero code gives
                // the same blocked result as an unknown state.
                if (resultCode == 0) {
                    switch (extraData) {
                        case 0:
                        case 1:
                            realNameVerifyInfo.setRealName(false);
                            realNameVerifyInfo.setAge(-1);
                            realNameVerifyInfo.setResumeGame(true);
                            break;
                        case 2:
                            realNameVerifyInfo.setRealName(true);
                            realNameVerifyInfo.setAge(20);
                            realNameVerifyInfo.setResumeGame(true);
                            break;
                        case 3:
                            realNameVerifyInfo.setRealName(true);
                            realNameVerifyInfo.setAge(7);
                            realNameVerifyInfo.setResumeGame(true);
                            break;
                        case 4:
                            realNameVerifyInfo.setRealName(true);
                            realNameVerifyInfo.setAge(10);
                            realNameVerifyInfo.setResumeGame(true);
                            break;
                        case 5:
                            realNameVerifyInfo.setRealName(true);
                            realNameVerifyInfo.setAge(17);
                            realNameVerifyInfo.setResumeGame(true);
                            break;
                        default:
                            realNameVerifyInfo.setRealName(false);
                            realNameVerifyInfo.setAge(-1);
                            realNameVerifyInfo.setResumeGame(false);
                            break;
                    }
                    Log.i(TAG, "onResponse realname succ" + extraData.toString() + " desc:" + desc);
                } else {
                    realNameVerifyInfo.setRealName(false);
                    realNameVerifyInfo.setAge(-1);
                    realNameVerifyInfo.setResumeGame(false);
                    Log.i(TAG, "onResponse realname failed" + extraData + " desc:" + desc);
                }
                // onSuccess is called on every path, including failed queries, so receivers must
                // read realName and resumeGame to tell the outcome.
                KunYouNotifier.getInstance().getRealNameVerifyNotifier().onSuccess(realNameVerifyInfo);
            }
        });
    }

    /**
     * No Baidu call is made on game start or on logout.
     */
    @Override
    public void gameStart(Activity activity) {

    }

    @Override
    public void logout(Activity activity) {
    }




}
