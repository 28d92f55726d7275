/*
 * Base for the app's screens. onCreate installs a shared layout with a title bar and a content
 * container and wires the back and login buttons. It then loads the user preferences and calls the
 * subclass hooks initUI, bindEvents and initDatas in that order. A step counter makes back
 * navigation walk back through in-screen steps before leaving. The class also owns the loading and
 * alert dialogs, cancels uiTask and closes db on destroy, and drives the update flow: getUpdateInt
 * parses a version reply and offers a download, startDownApk runs it through UpdateBiz, and
 * DownHandle turns its messages into notification progress, an error toast or an install intent.
 */
package com.zentezo.mqp.common.intf.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.Login;
import com.zentezo.mqp.common.entity.RespondHead;
import com.zentezo.mqp.common.entity.User;
import com.zentezo.mqp.common.entity.network.ResponseEntity;
import com.zentezo.mqp.common.exception.CrashHandler;
import com.zentezo.mqp.common.intf.task.UICallBack;
import com.zentezo.mqp.common.intf.task.UIConsumingTask;
import com.zentezo.mqp.db.DBUtil;
import com.zentezo.mqp.module.HomeActivity;
import com.zentezo.mqp.module.account.biz.UpdateBiz;
import com.zentezo.mqp.module.account.ui.BindingAccountActivity;
import com.google.gson.reflect.TypeToken;
import com.iss.ua.common.utils.parser.JsonParser;

import java.io.File;
import java.lang.reflect.Type;

public abstract class BaseActivity<E extends Entity> extends Activity
{

    /**
     * Layout flags for setActivityStyle: only LAYOUT_STYLE_DEFALUT shows the title bar, and any
     * other value hides it.
     */
    protected static final int LAYOUT_STYLE_DEFALUT = 0;
    protected static final int LAYOUT_STYLE_ONLY_CONTENT = 1;

    /**
     * Title style flags for setTitleStyle. An unknown value leaves the images and background
     * unchanged but still sets the text color to -1, which as an ARGB int is opaque white.
     */
    protected static final int TITLE_STYLE_WHITE = 0;
    protected static final int TITLE_STYLE_GREEN = 1;

    protected UpdateBiz updateBiz;

    private LinearLayout titleLl;
    private LinearLayout contentLl;
    private ImageView backIv;
    private TextView titleTv;
    protected ImageView loginIv;

    protected OnClickEvent clickEvent;

    private LayoutInflater inflater;

    protected boolean hasLoginBtn;// 判断是否有再次登录按钮

    /**
     * Zero means the first step, where back finishes the activity; above zero, back only steps the
     * counter down.
     */
    private int stepNum;// 当前所在的步骤

    protected E entity;

    /**
     * Cancelled in onDestroy whenever it is non-null.
     */
    protected UIConsumingTask<ResponseEntity<Entity>> uiTask;

    /**
     * Created lazily by showSyncLoadingDialog and reset to null once dismissed, so a later show
     * builds a new dialog.
     */
    private ProgressDialog progressDialog;

    protected SQLiteDatabase db;

    /**
     * One shared id, so setDownApk, DownHandle and onBackPressed all post to or cancel the same
     * notification entry.
     */
    public static final int NOTIFICATION_ID = 18;

    private Notification notification = null;// 声明一个通知
    private NotificationManager manager = null;// 声明一个通知管理器

    private int _progress = 0;// 全局变量 更新自身的进度条
    private Thread thread = null;// 声明一个控制线程 避免长时间下载文件无响应

    private boolean isStop = false;// 标识是否暂停下载线程

    // 关于检测版本更新
    public AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The base layout must be set first so the base views can be found. Base setup runs before
        // initChild so subclasses can already use the title and content views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base);
        initBase();
        initChild();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the static login flag from preferences each time the screen comes to the
        // foreground. user is assigned in initChild during onCreate, which runs before this.
        Login.islogined = user.getBoolean("islogined", false);
    }
    
    protected void afterLogin(){}
    /**
     * 初始化基类UI和数据
     */
    private void initBase()
    {
        // Order matters: bindBaseEvent attaches listeners to the views that initBaseUI looks up.
        initBaseUI();
        bindBaseEvent();
        initBaseDatas();
    }

    /**
     * 初始化基类UI 初始化内容布局
     */
    private void initBaseUI()
    {
        this.titleLl = (LinearLayout) findViewById(R.id.ll_title);
        this.contentLl = (LinearLayout) findViewById(R.id.ll_content);
        this.backIv = (ImageView) findViewById(R.id.iv_back);
        this.titleTv = (TextView) findViewById(R.id.tv_title);
        this.loginIv = (ImageView) findViewById(R.id.iv_login);
        this.titleLl.setVisibility(View.GONE);
        loginIv.setVisibility(View.INVISIBLE);
        // The handler is created on the UI thread, so the download messages it receives are
        // handled on the main thread.
        this.handler = new DownHandle();

    }

    /**
     * 绑定基类的按钮的监听事件
     */
    private void bindBaseEvent()
    {
        clickEvent = new OnClickEvent();
        backIv.setOnClickListener(clickEvent);
        loginIv.setOnClickListener(clickEvent);
        // UpdateBiz gets this activity. startDownApk starts downloads through it, and
        // onBackPressed cancels them.
        updateBiz = new UpdateBiz(this);
    }

    /**
     * 初始化基类 全局数据（不涉及UI）
     */
    private void initBaseDatas()
    {
        CrashHandler.getInstance().init(this);
        inflater = LayoutInflater.from(this);
        hasLoginBtn = false;
        stepNum = 0;
        // Not cancelable, so it closes only through one of its buttons or dismiss.
        alertDialog = new AlertDialog.Builder(this).setCancelable(false).create();
    }

    /**
     * 初始化子类UI和数据
     */
    private void initChild()
    {
    	// user must be loaded before the subclass hooks run, because getUserPhoneNumber and
    	// onResume read it.
    	user = getSharedPreferences("user", Context.MODE_PRIVATE);
        initUI();
        bindEvents();
        initDatas();
    }
    
    protected String getUserPhoneNumber(){
    	// Returns an empty string when no phone number is stored.
    	return user.getString("phone", "");
    }

    /**
     * 初始化子类的UI 这是当前Activity的根布局，使用此方法进行UI注册
     */
    protected abstract void initUI();

    /**
     * 绑定事件
     */
    protected abstract void bindEvents();

    /**
     * 初始化子类数据 初始化信息放此 绑定事件放上
     */
    protected abstract void initDatas();

    /**
     * 点击事件 点击后走此
     */
    protected abstract void onClickEvent(View v);

    /**
     * || STEP中下一步 一定要在子类中调用此方法 再切换到下一步页面
     */
    protected void displayNextStepView()
    {
        // Only the counter changes; the back button and onBackPressed read it to choose between
        // finishing and stepping back.
        stepNum += 1;
    }

    /**
     * || STEP上一步 一定要在子类中调用此方法 再切换到上一步页面
     */
    protected void displayLastStepView()
    {
        // Callers must not step below zero, because back handling finishes the activity only when
        // the counter is exactly zero.
        stepNum -= 1;
    }

    /**
     * 设置Title栏的样式 支持纯白色title栏和绿色title栏
     * 
     * @param styleFlag
     *            样式值 TITLE_STYLE_GREEN绿色样式
     */
    protected void setTitleStyle(int styleFlag)
    {
        // -1 marks a resource that the chosen style does not set, and the matching setter is then
        // skipped. The white style sets no login image, so the current one stays.
        int titleBackgroundResource = -1;
        int backImageResource = -1;
        int loginImageResource = -1;
        int textColor = -1;
        switch (styleFlag)
        {
            case TITLE_STYLE_WHITE:
                titleBackgroundResource = R.drawable.bg_title;
                backImageResource = R.drawable.btn_back;
                textColor = Color.BLACK;
                break;
            case TITLE_STYLE_GREEN:
                titleBackgroundResource = R.drawable.bg_title_default;
                backImageResource = R.drawable.btn_back_default;
                loginImageResource = R.drawable.btn_login_default;
                textColor = Color.WHITE;
                break;
            default:
                break;
        }
        if (this.titleLl != null && -1 != titleBackgroundResource)
        {
            this.titleLl.setBackgroundResource(titleBackgroundResource);
        }
        if (this.backIv != null && -1 != backImageResource)
        {
            this.backIv.setImageResource(backImageResource);
        }
        if (loginIv != null && -1 != loginImageResource)
        {
            this.loginIv.setImageResource(loginImageResource);
        }
        // Text color is applied whenever the title view exists, including for an unknown flag,
        // where the color stays -1.
        if (titleTv != null)
        {
            this.titleTv.setTextColor(textColor);
        }
    }

    /**
     * 设置Activity的布局样式 LAYOUT_STYLE_DEFALUT显示title栏
     * 
     * @param styleFlag
     *            样式值 LAYOUT_STYLE_ONLY_CONTENT只显示内容
     */
    protected void setActivityStyle(int styleFlag)
    {

        boolean isShowTitle = false;
        switch (styleFlag)
        {
            case LAYOUT_STYLE_DEFALUT:
                isShowTitle = true;
                break;
            default:
                break;
        }
        // Login icon visibility is recomputed from hasLoginBtn on every call, so once
        // setHasLoginBtn has run the icon stays visible.
        if (titleLl != null)
        {
            titleLl.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
        }
        if (loginIv != null)
        {
            loginIv.setVisibility(hasLoginBtn ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 设置有在登录按钮，用于首页处需要显示登录按钮
     */
    protected void setHasLoginBtn()
    {
        this.hasLoginBtn = true;
        loginIv.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题栏的文字说明
     * 
     * @param value
     *            文字
     */
    protected void setTitleValue(String value)
    {
        if (titleTv != null)
        {
            titleTv.setText(value);
        }
    }

    /**
     * 设置标题栏的文字说明
     * 
     * @param resid
     *            类型
     */
    protected void setTitleValue(int resid)
    {
        if (titleTv != null)
        {
            titleTv.setText(resid);
        }
    }

    /**
     * 添加布局
     * 
     * @param layoutResID
     */
    protected void setContentLayout(int layoutResID)
    {
        if (contentLl != null)
        {
            this.contentLl.setVisibility(View.VISIBLE);
            // The view is inflated without a parent, which drops its root layout params, so
            // full-size params are set by hand. Each call appends another view to the container.
            View view = inflater.inflate(layoutResID, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
            this.contentLl.addView(view);
        }
    }

    /**
     * 事件处理类,已经处理了返回键,登录键的基本事件。 如果需要对这两个键增加其他的处理操作,请在子类的onClickEvent中处理(此类型比较特别，一般不建议使用).
     */
    class OnClickEvent implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // Back and login are handled here. Any other view using this listener is passed to the
            // subclass's onClickEvent.
            int id = v.getId();
            switch (id)
            {
                case R.id.iv_back:
                    // Sets the soft-input state to hidden before leaving or stepping back, unless
                    // it already is hidden.
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    if (params.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                    {
                        getWindow()
                                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
                    }
                    // Same rule as onBackPressed: finish at step zero, otherwise step back one.
                    if (stepNum == 0)
                    {
                        finish();
                    }
                    else
                    {
                        displayLastStepView();
                    }
                    break;
                case R.id.iv_login:
                    // CLEAR_TOP returns to an existing HomeActivity in the task and finishes the
                    // screens above it, instead of stacking another home screen.
                    Intent intent = new Intent();
                    intent.setClass(BaseActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    BaseActivity.this.startActivity(intent);
                    break;
                default:
                    onClickEvent(v);
                    break;
            }
        }

    }

    @Override
    public void onBackPressed()
    {
        // On the home screen, back cancels the APK download and its notification, then ends the
        // process with System.exit, so the step logic below does not run there.
        if (this.getClass() == HomeActivity.class)
        {
            updateBiz.cancelApkDownload();
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(NOTIFICATION_ID);
            System.exit(0);
        }
        // On other screens, back walks back through in-screen steps and leaves only at step zero.
        if (stepNum == 0)
        {
            super.onBackPressed();
        }
        else
        {
            displayLastStepView();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // 释放掉相关资源
        DBUtil.closeDB(db);
        BindingAccountActivity.isEdit = false;
        if (uiTask != null)
        {
            uiTask.cancel();
        }

    }

    // 带两个按钮的窗口，参数为按钮的名称、点击事件

    public void showAlertDialog(String title, String message, String left,
            DialogInterface.OnClickListener leftOnClickLis, String right,
            DialogInterface.OnClickListener rightOnClickLis)
    {
        // While the dialog is showing, a new request is dropped, not queued. Null arguments leave
        // that part as it was on the previous use. The left text goes to the positive button and
        // the right text to the negative one.
        if (alertDialog != null && !alertDialog.isShowing())
        {
            if (title != null)
            {
                alertDialog.setTitle(title);
            }
            if (message != null)
            {
                alertDialog.setMessage(message);
            }
            if (left != null && leftOnClickLis != null)
            {
                alertDialog.setButton(left, leftOnClickLis);
            }
            if (right != null && rightOnClickLis != null)
            {
                alertDialog.setButton2(right, rightOnClickLis);
            }
            alertDialog.show();
        }

    }

    protected void hideAlertDialog()
    {
        if (alertDialog != null && alertDialog.isShowing())
        {
            alertDialog.dismiss();
        }
    }

    /**
     * show loading flag
     */
    public void showSyncLoadingDialog()
    {
        // The first call builds and shows the dialog, and later calls reshow it if it still
        // exists. The key listener returns false so it consumes no keys, and setCancelable(false)
        // keeps back from dismissing it.
        if (progressDialog == null)
        {
            progressDialog = ProgressDialog.show(this, "", "正在加载数据");
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    return false;
                }
            });
        }
        else
        {
            if (!progressDialog.isShowing())
            {
                progressDialog.show();
            }
        }

    }

    /**
     * hide loading flag
     */
    public void hideSyncLoadingDialog()
    {
        // The reference is dropped only after a dismiss, so a dialog that exists but is hidden
        // keeps its reference.
        if (progressDialog != null)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    public static String getCurrVersion(Context context)
    {
        // Falls back to "0" when the package lookup fails.
        String currVersion = "0";
        PackageManager pm = context.getPackageManager();
        try
        {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            currVersion = pi.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return currVersion;
    }

    /**
     * Posts the download notification with a custom layout at 0 out of 100. Tapping it reopens
     * this activity class with SINGLE_TOP. notification and manager are kept so DownHandle can
     * update or cancel them.
     */
    public void setDownApk()
    {
        notification = new Notification(R.drawable.pay_logo, getString(R.string.start_down),
                System.currentTimeMillis()); // 定义通知
        notification.icon = R.drawable.pay_logo;// 需要显示的图标
        notification.contentView = new RemoteViews(getApplication().getPackageName(),
                R.layout.down_progress); // 应用程序资源包里面的自定义通知布局文件
        notification.contentView.setTextViewText(R.id.progeass_title,
                getString(R.string.down_progeass_text, 0));
        notification.contentView.setProgressBar(R.id.down_progress, 100, 0, false);
        notification.contentView.setTextViewText(R.id.image_title, "");
        Intent intent = new Intent();
        intent.setClass(this, getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notification.contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
        manager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, notification);
    }

    public void startDownApk(final String url)
    {
        // setDownApk runs first on the same new thread, so notification and manager are set before
        // UpdateBiz.init receives the handler. Exceptions are only printed and are not shown to
        // the user.
        thread = new Thread(new Runnable()
        { // 启动控制更新进度的线程。
                @Override
                public void run()
                {
                    try
                    {
                        setDownApk();
                        updateBiz.init(url, handler);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        thread.start();
    }

    public class DownHandle extends Handler
    {

        @Override
        public void handleMessage(Message msg)
        {
            Log.i("jun", isFinishing() + "");
            // Each message carries its kind and progress in the data bundle under the keys type
            // and progress. A missing progress reads as 0.
            int type = msg.getData().getInt("type");
            int progress = msg.getData().getInt("progress");
            if (UpdateBiz.POGRESS == type)
            {
                try
                {
                    // Progress is drawn against a maximum of 100, and reposting under the same id
                    // refreshes the entry in place.
                    notification.contentView.setProgressBar(R.id.down_progress, 100, progress,
                            false);
                    notification.contentView.setTextViewText(R.id.progeass_title,
                            getString(R.string.down_progeass_text, progress));
                    notification.contentView.setTextViewText(R.id.image_title, "");
                    manager.notify(NOTIFICATION_ID, notification);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (UpdateBiz.ERROR == type)
            {
                try
                {
                    // On failure the notification is removed and a toast is shown.
                    manager.cancel(NOTIFICATION_ID);
                    Toast.makeText(BaseActivity.this, getString(R.string.down_faile), 1000)
                            .show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            else if (UpdateBiz.SUCCESS == type)
            {
                try
                {
                    // On success the notification is removed. If the file exists at its fixed
                    // path, the package installer is opened on it through a file URI. A missing
                    // installer or any other launch error is ignored.
                    manager.cancel(NOTIFICATION_ID);
                    File fileapk = new File("/sdcard/AspireWirelessCity/Down/AspireWirelessCity.apk");
                    if (fileapk != null && fileapk.exists())
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse("file:///sdcard/AspireWirelessCity/Down/AspireWirelessCity.apk"),
                                "application/vnd.android.package-archive");

                        try
                        {
                            startActivity(intent);
                        }
                        catch (ActivityNotFoundException e)
                        {
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }

    }

    /**
     * Assigned in initBaseUI and passed to UpdateBiz by startDownApk.
     */
    public DownHandle handler;

    /**
     * The private preferences file named user, opened in initChild; it supplies the login flag and
     * the phone number.
     */
    public SharedPreferences user;

    /**
     * Builds the callback for a version-check reply parsed as ResponseEntity<User>. With msgCode
     * 200 and a non-empty downloadUrl, the user is asked to confirm a download. With updateType 0,
     * a message is shown for 200 without a URL, for 201 and for any other code; other updateType
     * values stay silent in those cases. A missing head or body shows nothing.
     */
    public UICallBack getUpdateInt(final int updateType)
    {
        UICallBack updateBack = new UICallBack()
        {

            @Override
            public void callInMain(String resp)
            {
                // The anonymous TypeToken subclass keeps the full generic type, so the parser can
                // fill body as a User.
                Type type2 = new TypeToken<ResponseEntity<User>>()
                {
                }.getType();
                ResponseEntity<User> updateUser = JsonParser.json2Object(resp, type2);
                RespondHead rhead = updateUser.head;
                if (rhead != null)
                {
                    if (200 == rhead.msgCode)
                    {

                        if (updateUser.body != null)
                        {
                            final User user = updateUser.body;
                            String vsetion;
                            // A null version appears as an empty string in the prompt.
                            if (user.version == null)
                            {
                                vsetion = "";
                            }
                            else
                            {
                                vsetion = user.version;
                            }

                            if (user.downloadUrl != null && !"".equals(user.downloadUrl))
                            {
                                // A fresh dialog is built so text and buttons from an earlier use
                                // are not carried over. It also passes showAlertDialog's isShowing
                                // check even if the previous alert is still open.
                                alertDialog = new AlertDialog.Builder(BaseActivity.this)
                                        .setCancelable(false).create();
                                showAlertDialog(
                                        null,
                                        getString(R.string.update_apk_version, vsetion),
                                        getString(R.string.cancel),
                                        new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface dialog,
                                                    int which)
                                            {
                                                dialog.dismiss();
                                            }
                                        }, getString(R.string.confirm),
                                        new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface dialog,
                                                    int which)
                                            {
                                                // Confirm starts the background download with the
                                                // URL from this reply.
                                                startDownApk(user.downloadUrl);
                                            }
                                        });
                            }
                            else
                            {
                                if (updateType == 0)
                                {
                                    showAlertDialog1(getString(R.string.update_apk));
                                }
                            }
                        }
                    }
                    else if (201 == rhead.msgCode)
                    {
                        if (updateType == 0)
                        {
                            showAlertDialog1(getString(R.string.update_apk));
                        }
                    }
                    else
                    {
                        if (updateType == 0)
                        {
                            showAlertDialog1(getString(R.string.net_error));
                        }
                    }
                }
            }
        };
        return updateBack;
    }

    public void showAlertDialog1(String msg)
    {
        // One-button alert: the right text and listener are null, so only the left button is set.
        showAlertDialog(null, msg, getString(R.string.close),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }, null, null);
    }
}
