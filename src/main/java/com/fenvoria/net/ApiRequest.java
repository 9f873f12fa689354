/*
 * Sends the SDK's calls to a backend over HTTP and wraps each reply in an ApiResult. Most calls
 * build a parameter map, encrypt it with JsonData.encrypt, make an MD5 signature over productCode
 * and (usually) the encrypted data, and post sign, productCode and data through request. request
 * tries each server in serverList in turn, starting from the last one that answered.
 * updateServerList must run before any call that goes through request, because request reads from
 * serverList. checkPointReport does not use this rotation: it sends a GET straight to the
 * configured SDK server.
 */
package com.fenvoria.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.exception.CrashUtils;
import com.fenvoria.utils.AppConfig;
import com.fenvoria.utils.DeviceInfo;
import com.fenvoria.utils.JsonData;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ApiRequest {

    private final String logTag = "KYSDK ApiRequest";

    /**
     * Shared by request for the POSTs and by checkPointReport for its GET; updateServerList
     * creates its own client with short timeouts instead.
     */
    protected HttpClient httpClient = new HttpClient();

    /**
     * Position in serverList of the server that last answered; request starts its next round here
     * and updates it after each success.
     */
    private int serverIndex = 0;
    /**
     * Filled only by updateServerList: servers returned by the remote lookup come first, then the
     * configured API servers.
     */
    private List<String> serverList = new ArrayList<>();

    public ApiRequest() {
    }

    /**
     * Posts q, appended to a server base URL, with queryParams, moving on to the next server after
     * each exception. It returns the first response that arrives without an exception. If every
     * server fails, it throws a new Exception that wraps the last failure.
     */
    private HttpResponse request(String q, QueryParam[] queryParams) throws Exception {
        HttpResponse response = null;
        boolean isSucceeded = false;
        Exception exception = null;

        // Try each server once, starting with the last one that worked
        for (int i = serverIndex; i == serverIndex || i % serverList.size() != serverIndex; i++) {
            String url = serverList.get(i % serverList.size()) + q;
            Log.d(logTag, "requestUrl = "+url);

            try {
                response = httpClient.post(url, queryParams);
                isSucceeded = true;
            } catch (Exception ex) {
                exception = ex;
            }

            // The break ends the loop on success, so isSucceeded is never true on a later pass.
            if (isSucceeded) {
                // Saves the position reduced modulo the list size, so the next call starts at the
                // server that just worked.
                serverIndex = i % serverList.size();
                break;
            }
        }

        if (!isSucceeded) {
            throw new Exception(exception);
        }

        return response;
    }

    /**
     * Reports a checkpoint, such as a node name and its result, with one GET to the SDK server.
     * The device model, node, result and optional exception text are URL-encoded as UTF-8;
     * productCode is added as it stands. Any failure from the GET reaches the caller.
     */
    public final void checkPointReport(Context context, String nodeName,String result, String exception) throws Exception{
        String kySDKapiUrl = AppConfig.getInstance().getSdkServer();
        String productCode = AppConfig.getInstance().getProductCode();
        String deviceName = URLEncoder.encode(DeviceInfo.getInstance(context).getModel(), "UTF-8");
        String cpURL = "";
        // The lostParams argument is added only when an exception text is given; otherwise the URL
        // ends at result.
        if(exception == null){
            cpURL = kySDKapiUrl+"/android/checkpoint?productCode="+productCode+"&deviceName="+deviceName+"&node="+URLEncoder.encode(nodeName, "UTF-8")+"&result="+URLEncoder.encode(result, "UTF-8");
        }else {
            cpURL = kySDKapiUrl+"/android/checkpoint?productCode="+productCode+"&deviceName="+deviceName+"&node="+URLEncoder.encode(nodeName, "UTF-8")+"&result="+URLEncoder.encode(result, "UTF-8")+"&lostParams="+URLEncoder.encode(exception, "UTF-8");
        }

        httpClient.get(cpURL);
    }

    /**
     * Rebuilds serverList from scratch each time it is called. Servers from the remote lookup go
     * in front of the configured ones, so request prefers them.
     */
    public final void updateServerList() {
        serverList.clear();
        serverList.addAll(AppConfig.getInstance().getApiServerList());

        // This client is local to the method and hides the field. Its 2000 ms connect and 1000 ms
        // read timeouts apply only to the lookup.
        HttpClient httpClient = new HttpClient();
        httpClient.setConnectTimeout(2000);
        httpClient.setReadTimeout(1000);
        String kySDKapiUrl = AppConfig.getInstance().getSdkServer();
        // The lookup is skipped when the SDK server is empty or does not start with "http";
        // serverList then holds only the configured servers.
        if (!TextUtils.isEmpty(kySDKapiUrl) && kySDKapiUrl.startsWith("http")) {
            String productCode = AppConfig.getInstance().getProductCode();
            String channelId = AppConfig.getInstance().getChannelId();
            String UpdateApiListURL = kySDKapiUrl+"/android/get_api_url?"+"productCode="+productCode+"&channelId="+channelId;
            Log.d(logTag, "UpdateApiListURL = "+UpdateApiListURL);
            try {
                JSONArray jsonArray = httpClient.get(UpdateApiListURL).getJSONArray();
                // Walks backwards and inserts each entry at the front, which keeps the remote
                // order. For remote [A, B] and configured [C]: B gives [B, C], then A gives [A, B,
                // C].
                for (int i = jsonArray.length() - 1; i >= 0; --i) {
                    serverList.add(0, jsonArray.getString(i));
                }
            } catch (Exception e) {
                CrashUtils.printThrowableInfo(e);
            }
        }
    }

    /**
     * Sends device details on start-up: language, country, whether the device is mobile, IMEI,
     * IMSI, Wi-Fi MAC and whether it is rooted. Bluetooth MAC and push token go out as empty
     * strings.
     */
    public final ApiResult apiInit(Context context) throws Exception{
        String path = "/android/init";
        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        Map<String, Object> params = new HashMap<>();
        params.put("os_language", deviceInfo.getOsLanguage());
        params.put("country_code", deviceInfo.getCountryCode());
        params.put("ismobiledevice", deviceInfo.getIsMobile());
        params.put("imei", deviceInfo.getImei());
        params.put("imsi", deviceInfo.getImsi());
        params.put("wifimac", deviceInfo.getWifiMac());
        params.put("bluetooth_mac", "");
        params.put("push_token","");
        params.put("is_root", deviceInfo.getIsRoot());
        // 数据加密
        String enData = JsonData.encrypt(context,params);

        // 生成 MD5 签名
        String productCode = AppConfig.getInstance().getProductCode();
        Map<String,String> signValueMap = new HashMap<>();
        signValueMap.put("productCode",productCode);
        signValueMap.put("data", enData);
        // The signature covers exactly productCode and the encrypted data. Both are then sent next
        // to it, so the server can check them against the same values.
        String md5Sign = JsonData.getMd5Sign(signValueMap);
        // 初始化请求数据
        QueryParam[] queryParams = new QueryParam[] {
                new QueryParam("sign",md5Sign),
                new QueryParam("productCode",productCode),
                new QueryParam("data", enData)
        };

        HttpResponse response = request(path, queryParams);

        return new ApiResult(response);
    }

    /**
     * Checks a login by posting accountId and token as plain parameters, not encrypted. The app id
     * from AppConfig becomes part of the path.
     */
    public final ApiResult usersCheckLogin(Context context, String uid, String userName, String token) throws Exception {
        int connectAppId = AppConfig.getInstance().getKyAppid();
        String path = "/android/login/ky_appid/" + connectAppId;
        QueryParam[] queryParams = new QueryParam[] {
                new QueryParam("accountId", uid),
                new QueryParam("token", token)
        };

        HttpResponse response = request(path, queryParams);

        return new ApiResult(response);
    }

    /**
     * Sends the player's server, role, balance, VIP and level fields, plus the party name, in the
     * encrypted data, together with the uid and token. It uses the same encrypt-and-sign steps as
     * apiInit.
     */
    public final ApiResult usersUpdateGameRoleInfo(Context context, String uid, String token, RoleInfo roleInfo) throws Exception {
        String path = "/android/update_role_info";
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("server_id", roleInfo.getServerId());
        params.put("server_name", roleInfo.getServerName());
        params.put("game_role_name", roleInfo.getRoleName());
        params.put("game_role_id", roleInfo.getRoleId());
        params.put("game_role_balance", roleInfo.getBalance());
        params.put("vip_level", roleInfo.getVipLevel());
        params.put("game_role_level", roleInfo.getRoleLevel());
        params.put("party_name", roleInfo.getPartyName());
        String enData = JsonData.encrypt(context,params);

        // 生成 MD5 签名
        String productCode = AppConfig.getInstance().getProductCode();
        Map<String,String> signValueMap = new HashMap<>();
        signValueMap.put("productCode",productCode);
        signValueMap.put("data",enData);
        String md5Sign = JsonData.getMd5Sign(signValueMap);
        // 初始化请求数据
        QueryParam[] queryParams = new QueryParam[] {
                new QueryParam("sign",md5Sign),
                new QueryParam("productCode",productCode),
                new QueryParam("data",enData)
        };

        // 发起请求
        HttpResponse response = request(path, queryParams);

        return new ApiResult(response);
    }

    /**
     * Creates an order with plain, unencrypted parameters. The sign value is taken from orderInfo
     * as given by the caller, not computed here. getAmount, getCount, getRolePower, getRoleLevel
     * and getVipLevel must not return null, because toString is called on each result.
     */
    public final ApiResult setOrder(
            Context context,
            UserInfo userInfo,
            OrderInfo orderInfo,
            RoleInfo roleInfo,
            String notifyUrl
    ) throws Exception {
        int kyAppid = AppConfig.getInstance().getKyAppid();
        // The path ends with the app id, which is also sent as the appid parameter, written as a
        // decimal string.
        String path = "/android/create_order/ky_appid/" + kyAppid;
        Log.d("userInfo4444", "/android/pay_order/ky_appid/" + kyAppid);

        QueryParam[] queryParams = new QueryParam[] {
                new QueryParam("uid", userInfo.getUid()),
                new QueryParam("appid", Integer.toString(kyAppid)),
                new QueryParam("goods_id", orderInfo.getGoodsId()),
                new QueryParam("goods_name", orderInfo.getGoodsName()),
                new QueryParam("goods_desc", orderInfo.getGoodsDesc()),
                new QueryParam("money", orderInfo.getAmount().toString()),
                new QueryParam("count", orderInfo.getCount().toString()),
                new QueryParam("server_id", roleInfo.getServerId()),
                new QueryParam("server_name", roleInfo.getServerName()),
                new QueryParam("role_id", roleInfo.getRoleId()),
                new QueryParam("role_name", roleInfo.getRoleName()),
                new QueryParam("power", roleInfo.getRolePower().toString()),
                new QueryParam("level", roleInfo.getRoleLevel().toString()),
                new QueryParam("vip_level", roleInfo.getVipLevel().toString()),
                new QueryParam("sign", orderInfo.getSign()),
                new QueryParam("cp_order", orderInfo.getCpOrderId()),
                new QueryParam("cp_ext", orderInfo.getExtParams())
        };
        HttpResponse response = request(path, queryParams);

        return new ApiResult(response);
    }

    /**
     * Sends an order id with openkey, pf and pfkey, encrypted and signed like apiInit, to the
     * /yybapp/ysdk_coins path.
     */
    public final ApiResult orderYsdkCoins(
            Context context,
            String order_id,
            String openkey,
            String pf,
            String pfkey)  throws Exception{
        String path = "/yybapp/ysdk_coins";
        Map<String, Object> params = new HashMap<>();
        params.put("order", order_id);
        params.put("openkey", openkey);
        params.put("pf", pf);
        params.put("pfkey", pfkey);
        String enData = JsonData.encrypt(context,params);

        // 生成 MD5 签名
        String productCode = AppConfig.getInstance().getProductCode();
        Map<String,String> signValueMap = new HashMap<>();
        signValueMap.put("productCode",productCode);
        signValueMap.put("data",enData);
        String md5Sign = JsonData.getMd5Sign(signValueMap);
        // 初始化请求数据
        QueryParam[] queryParams = new QueryParam[] {
                new QueryParam("sign",md5Sign),
                new QueryParam("productCode",productCode),
                new QueryParam("data",enData)
        };
        HttpResponse response = request(path, queryParams);

        return new ApiResult(response);
    }

    /**
     * Sends the order id, openid, openkey, pf, pfkey, zoneid and usertype, encrypted and signed
     * like apiInit, to the /yybapp/pay_order path.
     */
    public final ApiResult orderYsdkPays(
            Context context,
            String orderId,
            String openId,
            String openKey,
            String pf,
            String pfKey,
            String zoneId,
            String userType
    )  throws Exception{
        String path = "/yybapp/pay_order";
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("openid", openId);
        params.put("openkey", openKey);
        params.put("pf", pf);
        params.put("pfkey", pfKey);
        params.put("zoneid", zoneId);
        params.put("usertype", userType);
        String enData = JsonData.encrypt(context,params);

        // 生成 MD5 签名
        String productCode = AppConfig.getInstance().getProductCode();
        Map<String,String> signValueMap = new HashMap<>();
        signValueMap.put("productCode",productCode);
        signValueMap.put("data",enData);
        String md5Sign = JsonData.getMd5Sign(signValueMap);
        // 初始化请求数据
        QueryParam[] queryParams = new QueryParam[] {
                new QueryParam("sign",md5Sign),
                new QueryParam("productCode",productCode),
                new QueryParam("data",enData)
        };
        HttpResponse response = request(path, queryParams);

        return new ApiResult(response);
    }

    /**
     * Reports a crash: user and role names, the error type, trace and count, the crash node and
     * flag, and from DeviceInfo the free memory, total memory and CPU type. The values travel in
     * the encrypted data under the key names shown.
     */
    public final ApiResult reportCrash(
            Context context,
			String uid,
			String userName,
			String roleName,
			String eType,
			String eTrace,
			String eNum,
			String crashNode,
			String isCrash)  throws Exception{

			String path = "/android/post_crash_data";
			Map<String, Object> params = new HashMap<>();
			params.put("uid", uid);
			params.put("user_name", userName);
			params.put("roleName", roleName);
			params.put("eType", eType);
			params.put("eTrace", eTrace);
			params.put("eNum", eNum);
			params.put("crashMem", DeviceInfo.getInstance(context).getAvailMem());
			params.put("crashNode", crashNode);
			params.put("totalMem", DeviceInfo.getInstance(context).getTotalMem());
			params.put("cpuName", DeviceInfo.getInstance(context).getCpuType());
			params.put("isCrash", isCrash);
			String enData = JsonData.encrypt(context,params);

			// 生成 MD5 签名
			String productCode = AppConfig.getInstance().getProductCode();
			Map<String,String> signValueMap = new HashMap<>();
			signValueMap.put("productCode",productCode);
			signValueMap.put("data",enData);
			String md5Sign = JsonData.getMd5Sign(signValueMap);
			// 初始化请求数据
			QueryParam[] queryParams = new QueryParam[] {
					new QueryParam("sign",md5Sign),
					new QueryParam("productCode",productCode),
					new QueryParam("data",enData)
			};
			HttpResponse response = request(path, queryParams);

			return new ApiResult(response);
        }

    /**
     * Asks for version information. The data sent is the encrypted form of an empty map.
     */
    public final ApiResult usersCheckVersion(Context context) throws Exception{
			String path = "/android/check_version";
			// 生成 MD5 签名
			String productCode = AppConfig.getInstance().getProductCode();
			Map<String,Object> mapdata = new HashMap<>();

			String enData = JsonData.encrypt(context,mapdata);

			// Only productCode goes into the signature map here, so the data value is sent but is
			// not part of what is signed.
			Map<String,String> signValueMap = new HashMap<>();
			signValueMap.put("productCode",productCode);
			String md5Sign = JsonData.getMd5Sign(signValueMap);
			// 初始化请求数据
			QueryParam[] queryParams = new QueryParam[] {
					new QueryParam("sign",md5Sign),
					new QueryParam("productCode",productCode),
					new QueryParam("data",enData)
			};
			HttpResponse response = request(path, queryParams);

			return new ApiResult(response);
		}

        /**
         * Asks for a role's data by uid and game_role_id, which travel encrypted. As in
         * usersCheckVersion, the signature covers productCode alone.
         */
        public final ApiResult usersGetRoleData(
			Context context,
			String uid,
			String roleID)  throws Exception {
				String productCode = AppConfig.getInstance().getProductCode();
				String path = "/android/get_role_info";
				Map<String,Object> mapData = new HashMap<>();
				mapData.put("uid", uid);
				mapData.put("game_role_id", roleID);
				String enData = JsonData.encrypt(context,mapData);
				Map<String,String> signValueMap = new HashMap<>();
				signValueMap.put("productCode",productCode);
				String md5Sign = JsonData.getMd5Sign(signValueMap);
				// 请求接口
				QueryParam[] queryParams = new QueryParam[] {
						new QueryParam("sign",md5Sign),
						new QueryParam("productCode",productCode),
						new QueryParam("data",enData)
				};

				HttpResponse response = request(path, queryParams);
				return new ApiResult(response);
	}

        /**
         * Links a uid to a platform uid and channel under the /v1/users path. The three values
         * travel encrypted, and the signature covers productCode alone.
         */
        public final ApiResult usersBindPlatformUser(
                Context context,
                String uid,
                String platformUid,
                String platformChannel)  throws Exception{

                String productCode = AppConfig.getInstance().getProductCode();
                String path = "/v1/users/bindPlatformUser";
                Map<String,Object> mapData = new HashMap<>();
                mapData.put("uid", uid);
                mapData.put("platform_uid", platformUid);
                mapData.put("platform_channel", platformChannel);
                String enData = JsonData.encrypt(context,mapData);
                Map<String,String> signValueMap = new HashMap<>();
                signValueMap.put("productCode",productCode);
                String md5Sign = JsonData.getMd5Sign(signValueMap);
                // 请求接口
                QueryParam[] queryParams = new QueryParam[] {
                        new QueryParam("sign",md5Sign),
                        new QueryParam("productCode",productCode),
                        new QueryParam("data",enData)
                };

                // Like every request-based call here, a failure on all servers reaches the caller
                // as the wrapping Exception from request.
                HttpResponse response = request(path, queryParams);
                return new ApiResult(response);
        }


}
