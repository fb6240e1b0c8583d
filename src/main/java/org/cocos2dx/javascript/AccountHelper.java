/*
 * Links third-party sign-in for a Cocos2d-x game to its JavaScript side: Google Play Games has the
 * full path, while WeChat only sends requests. Every Google Play outcome ends in toConnectAccount,
 * which posts "playerId;accountType" to JS as onThirdAccountLogin; empty fields mean failure. The
 * usual order is signInSilentlyByGooglePlay first. If JS gets an empty result, it can call
 * signInIntentByGooglePlay, whose result Intent has to be handed to
 * dealActivityResultByGooglePlay. Each successful path stores signInAccount, which
 * onSignInSuccessByGooglePlay then reads to fetch the player. The WeChat methods share the lazily
 * built api field.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AccountHelper {
    private static final String TAG = "AccountHelper";

    /**
     * Account type names are sent to JS as the second field of the onThirdAccountLogin payload.
     * googlePlay is also sent with an empty id after a successful sign-out.
     */
    public final static String Account_WeChat = "weChat";
    public final static String Account_GooglePlay = "googlePlay";
    public final static String Account_Facebook = "facebook";
    public final static String Account_QQ = "qq";

    private Context context;
    private Activity activity;

    // weixin
    public IWXAPI api = null;
    /**
     * The same id is passed to createWXAPI and to every registerApp call, including the
     * re-registration on WeChat's refresh broadcast.
     */
    public static final String WeChat_APP_ID = "YOUR_WECHAT_APP_ID";

    // google play
    private GoogleSignInOptions gso;
    /**
     * Set by each successful Google path right before onSignInSuccessByGooglePlay, which needs it
     * to build the games and players clients.
     */
    private GoogleSignInAccount signInAccount = null;
    /**
     * Overwritten on every successful player fetch; the sign-out path here does not clear it.
     */
    private Player player = null;

    /**
     * Request code the sign-in activity is started with; the host's activity-result handling can
     * match on it before calling dealActivityResultByGooglePlay.
     */
    public final static int RequestCode = 2000;

    public AccountHelper(Context tempContext , Activity tempActivity){
        context = tempContext;
        activity = tempActivity;

        // These options are used for every Google client built here and for the scope check in
        // silent sign-in. Changing them changes which cached accounts count as already signed in.
        gso = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
    }

    private void toDisconnectAccount(String accountInfo){
    }

    public void toConnectAccount(String playerId,String accountInfo){
        LogUtil.d(TAG , "to connect account");
        // For example, ("a1b2", "googlePlay") becomes "a1b2;googlePlay", and a failure ("", "")
        // becomes just ";". The value is final so the Runnable can capture it.
        final String temp = playerId + ";" + accountInfo;
        // Posted to the GL thread so the JS call runs there, whichever thread (UI or task
        // callback) called this method.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.InfoToJs("onThirdAccountLogin" , temp);
            }
        });
    }

    /****google play****/
    private void onSignInSuccessByGooglePlay(boolean isPassive){
        // 解决toolbar上弹出框的显示，设置弹窗在屏幕上的位置
        Games.getGamesClient(context, signInAccount).setViewForPopups(activity.getWindow().getDecorView());
        // On success the id from getPlayerId() is what gets reported to JS.
        Games.getPlayersClient(activity , signInAccount).getCurrentPlayer().addOnCompleteListener(activity, new OnCompleteListener<Player>() {
            @Override
            public void onComplete(@NonNull Task<Player> task) {
                // isPassive is true only when silent sign-in reused an already signed-in account.
                // In that case a failed player fetch signs out instead of reporting at once, and
                // the sign-out callback does the reporting.
                if(task.isSuccessful()){
                    LogUtil.d(TAG, "player client get success");
                    player = task.getResult();
                    LogUtil.d(TAG , "player info: " + player.getPlayerId() + " " + player.getDisplayName());

                    toConnectAccount(player.getPlayerId() , Account_GooglePlay);
                }else{
                    LogUtil.d(TAG, "player client get failed");
                    // 被动登录失败
                    if(isPassive){
                        signOutByGooglePlay();
                    }
                    // 主动登录失败
                    else{
                        // An interactive sign-in or a fresh silent sign-in whose player fetch
                        // fails reports ("", "") straight away.
                        toConnectAccount("" , "");
                    }
                }
            }
        });
    }

    /**
     * Opens Google's sign-in screen from the UI thread, so callers on the GL thread can use this
     * method. The outcome comes back as an activity result carrying RequestCode, not through this
     * method.
     */
    public void signInIntentByGooglePlay(){
        // 发意图呼起登录界面
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = GoogleSignIn.getClient(activity , gso).getSignInIntent();
                activity.startActivityForResult(intent , RequestCode);
            }
        });
    }

    public void signInSilentlyByGooglePlay(){
        // 首先被动式检测是否曾经登录过
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(context);
        // If the last signed-in account already grants every scope in gso, it is reused and marked
        // passive; otherwise silentSignIn is tried.
        if ( GoogleSignIn.hasPermissions(googleSignInAccount, gso.getScopeArray()) ) {

            LogUtil.d(TAG , "already signed in");
            signInAccount = googleSignInAccount;
            onSignInSuccessByGooglePlay(true);

        } else {

            LogUtil.d(TAG , "have not signed in before");
            // 没有登录过，尝试静默登录
            GoogleSignIn.getClient(context, gso).silentSignIn().addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {

                    if(task.isSuccessful()){
                        LogUtil.d(TAG , "player has silent signed in");
                        signInAccount = task.getResult();
                        // Passed false, so if the player fetch later fails, JS gets ("", "")
                        // rather than a sign-out.
                        onSignInSuccessByGooglePlay(false);
                    }
                    else {
                        LogUtil.d(TAG , "player need manuel to sign in " + ((ApiException)task.getException()).getStatusCode());
                        // Silent sign-in failed: JS gets ("", "") and can fall back to
                        // signInIntentByGooglePlay.
                        toConnectAccount("","");
                    }
                }
            });
        }
    }

    /**
     * Success reports ("", googlePlay) so JS can tell a sign-out apart from a failure, which
     * reports ("", "").
     */
    public void signOutByGooglePlay(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleSignIn.getClient(activity, gso).signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // 登出成功
                            LogUtil.d(TAG, "google play sign out succeed");
                            toConnectAccount("" , Account_GooglePlay);
                        } else {
                            // 登出失败
                            LogUtil.d(TAG, "google play sign out failed");
                            toConnectAccount("", "");
                        }
                    }
                });
            }
        });
    }

    /****WeChat****/
    public void regToWx() {
        // Builds a fresh api on every call, replacing any earlier one, and then registers the app
        // id with WeChat.
        api = WXAPIFactory.createWXAPI(Cocos2dxActivity.getContext(), WeChat_APP_ID, true); // 第三个参数：是否检查签名

        LogUtil.d(TAG , "regToWx api = " + api);
        // 将应用的appId注册到微信
        api.registerApp(WeChat_APP_ID);

        // 监听微信启动广播并重新注册到微信
        Cocos2dxActivity.getContext().registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp(WeChat_APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * Creates api only when it is absent. Unlike regToWx, it does not register the app id or
     * listen for the refresh broadcast. Each UI-thread WeChat call runs it first, so api is
     * non-null afterwards.
     */
    public void initWeChatApi(){

        if(api==null){
            api = WXAPIFactory.createWXAPI(Cocos2dxActivity.getContext(), WeChat_APP_ID, true);
        }
    }

    public void signInWeChat(){

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                initWeChatApi();

                SendAuth.Req req = new SendAuth.Req();
                // Only sends the authorization request with scope snsapi_userinfo; nothing in this
                // class receives the response or reports it to JS.
                req.scope = "snsapi_userinfo";
                api.sendReq(req);
                LogUtil.d(TAG , "signInWeChat req = " + req);

            }
        });
    }

    public void signOutWeChat(){

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                initWeChatApi();
            }
        });
    }

    public void openWeChat(){

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                initWeChatApi();
                api.openWXApp();
            }
        });
    }

    /**
     * Turns the sign-in activity's result Intent into an outcome. A missing or failed result
     * reports ("", ""). A success stores the account and goes through the player fetch with
     * isPassive false.
     */
    public void dealActivityResultByGooglePlay(Intent intent){
        GoogleSignInResult googleSignInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);

        if (googleSignInResult == null) {
            LogUtil.d(TAG , "player sign in error，no result ");
            toConnectAccount("" , "");
            return;
        }

        if ( googleSignInResult.isSuccess() ) {
            // 登录成功
            LogUtil.d(TAG , "player signed in succeed");
            signInAccount = googleSignInResult.getSignInAccount();
            onSignInSuccessByGooglePlay(false);
        } else {
            // 登录失败
            LogUtil.d(TAG , "player sign in error msg: " + googleSignInResult.getStatus().getStatusMessage() + "  " +
                    "statusId: " + googleSignInResult.getStatus().getStatusCode());
            toConnectAccount("" , "");
        }
    }
}
