/*
 * Launch screen that, on each start, sends a login request for the stored account and starts
 * SplashLoadThread. On first run it shows the three-page guide, and otherwise it shows the splash
 * layout for 1500 ms before SplashFinishRunnable runs. The guide keeps one indicator dot per page,
 * lights the first, and leaves page changes to DotIndicatorPageListener. uploadCrashLog sends the
 * crash log file through uploadFile as a multipart POST, and ErrorLogger is cleared only when the
 * server reports success.
 */
package com.ixraren.libra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixraren.libra.R;
import com.ixraren.libra.SettingsPrefs;
import com.ixraren.libra.api.BaseResponse;
import com.ixraren.libra.api.ConnectorApi;
import com.ixraren.libra.bean.UserSession;
import com.ixraren.libra.cache.ErrorLogger;
import com.ixraren.libra.util.FileUtils;
import com.ixraren.libra.util.HttpUtil;
import com.ixraren.libra.widget.PageView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 启动页面，应用程序的首页，配合着后台线程的加载。
 * 页面横向滑动，有导角标志。
 */
public class SplashActivity extends BaseActivity {
    /** 页面指示点 */
    ImageView[] dotImages;
    /** 页面切换器 */
    private PageView pageView;
    /** 总页数 */
    private final int pageCount = 3;
    /** 展示延迟 */
    private final int splashDelay = 1500;
    private Handler handler = new Handler();
    
    /**
     * 信息发送
     * 
     * @param address
     *            请求的url字符串
     * @param file
     *            参数文件
     * @return 返回结果
     * @throws IOException
     *             io异常
     */
    public static String uploadFile(String address, File file) throws IOException {
        // A random UUID is used as the multipart boundary, so the delimiter is unlikely to appear
        // inside the file bytes.
        String boundary = UUID.randomUUID().toString();
        URL url = new URL(address);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Only a read timeout of 5000 ms is set, and no connect timeout is set.
        conn.setReadTimeout(5000);
        conn.setDoInput(true);
        // setDoOutput must be true before getOutputStream can be used to write the POST body.
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("Charsert", "UTF-8");
        // The boundary declared in this header must equal the one written into the body, or the
        // server cannot split the parts.
        conn.setRequestProperty("Content-Type",
                "multipart/form-data;boundary=" + boundary);
        DataOutputStream output = new DataOutputStream(
                conn.getOutputStream());
        InputStream input = null;
        // The streams are closed and the connection let go on every path, a failed one too.
        try {
            // The opening delimiter, the part headers and the blank line that ends the headers are
            // encoded with the platform default charset.
            output.write((
                    "--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"text\"; filename=\"text\""
                            + "\r\n"
                            + "Content-Type: application/octet-stream; charset="
                            + "UTF-8" + "\r\n" + "\r\n")
                    .getBytes());
            // The file is copied 1024 bytes at a time, and it is closed in the inner finally even
            // if a write fails.
            InputStream inputstream = new FileInputStream(file);
            try {
                byte[] bytes = new byte[1024];
                while (true) {
                    int i = inputstream.read(bytes);
                    if (i == -1)
                        break;
                    output.write(bytes, 0, i);
                }
            } finally {
                inputstream.close();
            }
            // A CRLF ends the part data, and the closing delimiter carries the trailing "--".
            output.write("\r\n".getBytes());
            output.write(("--" + boundary + "--\r\n").getBytes());
            output.flush();
            // getResponseCode completes the request. For error statuses getInputStream throws
            // IOException, which passes through the finally block to the caller.
            int responseCode = conn.getResponseCode();
            input = conn.getInputStream();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // Read to its end: available() counts only the bytes that have arrived so far.
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int n; (n = input.read(buffer)) != -1;) {
                    content.write(buffer, 0, n);
                }
                // The body is parsed only for status 200, and the log is cleared only when the
                // parsed response reports success.
                BaseResponse baseResponse = BaseResponse.parseResponse(content.toString());
                if (baseResponse.isSuccess())
                    ErrorLogger.clear();
            }
        } finally {
            FileUtils.closeQuietly(output);
            FileUtils.closeQuietly(input);
            conn.disconnect();
        }
        return input.toString();
    }

    /**
     * 发送登录请求
     * 
     * @param userId
     *            参数
     * @param password
     *            参数
     */
    private void sendRequest(String userId, String password) {
        // When loginUrl is null, nothing is sent. AutoLoginCallback receives the password along
        // with this activity.
        String loginUrl = ConnectorApi.loginUrl(userId, password);
        if (loginUrl != null)
            HttpUtil
                    .requestText(loginUrl, new AutoLoginCallback(this, password));
    }

    /**
     * 发送用户信息
     */
    private void sendUserInfo() {
        // With no stored account, no login request is made.
        UserSession userSession = SettingsPrefs.getInstance().getAccount();
        if (userSession != null) {
            this.sendRequest(userSession.getUserId(),
                    userSession.getPassword());
        }
    }

    /**
     * 上传文件崩溃日志
     */
    final void uploadCrashLog() {
        String errorlog = ConnectorApi.errorLogUrl(getResources()
                .getString(R.string.app_name));
        File file = new File(ErrorLogger.getLogPath());
        // Upload happens only for an existing regular file of non-zero length. Any exception is
        // recorded through ErrorLogger.log, with a fixed message when none is available.
        if ((file.exists()) && (file.isFile()) && (file.length() > 0L))
            try {
                SplashActivity.uploadFile(errorlog, file);
            } catch (Exception exception) {
                ErrorLogger.log(exception.getLocalizedMessage() != null ? exception.getLocalizedMessage() : "SendErrorLog IOException");
            }
    }

    /**
     * 初始化展示页
     */
    private void initGuide() {
        findViewById(R.id.enter).setOnClickListener(
                new SplashFinishClickListener(this));
        this.pageView = (PageView) findViewById(R.id.page);
        // The guide layout's pagehint container must have at least pageCount (3) children, one
        // ImageView per page, in page order.
        this.dotImages = new ImageView[pageCount];
        LinearLayout dotImageContainer = (LinearLayout) findViewById(R.id.pagehint);

        for (int i = 0; i < pageCount; i++) {
            this.dotImages[i] = ((ImageView) dotImageContainer.getChildAt(i));
        }
        // Only the first dot starts lit, matching the first page shown.
        this.dotImages[0].setImageResource(R.drawable.bg_dot_light);
        this.pageView.setOnPageChangeListener(new DotIndicatorPageListener(this));
    }

    /**
     * 跳转到主页面
     */
    final void gotoMain() {
        // MainActivity is started without finishing this activity.
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * 首次运行展示引导页，否则延迟后进入
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login request and the load thread start before either layout is chosen, so both
        // paths run them.
        sendUserInfo();
        new SplashLoadThread(this).start();
        if (SettingsPrefs.getInstance().isFirstRun()) {
            setContentView(R.layout.guide_layout);
            // The first-run flag is cleared as soon as the guide is chosen, so the guide appears
            // only once.
            SettingsPrefs.getInstance().setFirstRun(false);
            this.initGuide();
        } else {
            setContentView(R.layout.splash_activity_layout);
            // SplashFinishRunnable is posted on this activity's handler to run 1500 ms later.
            handler.postDelayed(new SplashFinishRunnable(this), splashDelay);
        }
    }
}
