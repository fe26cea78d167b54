package com.ixrevo.aliyun;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.ixrevo.Utils.Logger;
import com.ixrevo.model.ViewData;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;

import app.config.Config;

import org.json.JSONObject;

import java.io.File;
import java.util.Locale;

/**
 * Uploads files to Aliyun OSS for the signed-in user. The OSS endpoint and temporary (STS)
 * credentials come from the upload server's token answer ({uploadApiUrl}/v1/oss/token: err_code,
 * endpoint, access_key_id, access_key_secret, security_token, expiration); the bucket and object
 * key of each upload come from the upload-init answer. The token is fetched on first use and again
 * when it expires. The uploads block; call them off the main thread.
 */
public class OssService {
    private static final String TAG = "OssService";

    private static OssService instance;

    private final Context context;
    private OSS oss;

    private OssService(Context context) {
        this.context = context;
    }

    public static synchronized OssService getInstance(Context context) {
        if (instance == null) {
            instance = new OssService(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * Drops the client and its credentials, e.g. when the user signs out or the session ends; the
     * next upload asks for a new token.
     */
    public static synchronized void reset() {
        instance = null;
    }

    /**
     * After a sign-in: the next upload fetches a token for the new session.
     */
    public static synchronized void refresh() {
        if (instance != null) {
            instance.dropClient();
        }
    }

    private synchronized void dropClient() {
        oss = null;
    }

    /**
     * The MIME type for the file's extension, or null when the extension is unknown.
     */
    public String getMimeType(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        if (TextUtils.isEmpty(extension)) {
            int dot = path.lastIndexOf('.');
            if (dot >= 0 && dot < path.length() - 1) {
                extension = path.substring(dot + 1);
            }
        }
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
    }

    /**
     * Uploads the local file in one request. null when no token could be had or the upload failed.
     */
    public PutObjectResult putObject(String bucket, String object, String localPath, String mimeType) {
        OSS client = getClient();
        if (client == null) {
            return null;
        }
        PutObjectRequest request = new PutObjectRequest(bucket, object, localPath);
        request.setMetadata(metadata(mimeType));
        request.setProgressCallback(progress(localPath));
        try {
            return client.putObject(request);
        } catch (ClientException e) {
            Logger.error(TAG, "putObject: " + e.getMessage());
        } catch (ServiceException e) {
            Logger.error(TAG, "putObject: " + e.getStatusCode() + " " + e.getErrorCode() + " " + e.getRawMessage());
        }
        return null;
    }

    /**
     * Uploads the local file in parts; an interrupted upload resumes from the parts recorded under
     * the app's cache directory. null when no token could be had or the upload failed.
     */
    public ResumableUploadResult resumableUpload(String bucket, String object, String localPath, String mimeType) {
        OSS client = getClient();
        if (client == null) {
            return null;
        }
        File recordDir = new File(context.getCacheDir(), "oss_record");
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        ResumableUploadRequest request = new ResumableUploadRequest(bucket, object, localPath, recordDir.getAbsolutePath());
        request.setMetadata(metadata(mimeType));
        request.setProgressCallback(progress(localPath));
        try {
            return client.resumableUpload(request);
        } catch (ClientException e) {
            Logger.error(TAG, "resumableUpload: " + e.getMessage());
        } catch (ServiceException e) {
            Logger.error(TAG, "resumableUpload: " + e.getStatusCode() + " " + e.getErrorCode() + " " + e.getRawMessage());
        }
        return null;
    }

    /**
     * Posts the bytes of the file sent so far as UPLOAD_PROGRESS (filePath, upload_bytes), which the
     * upload dialogs follow.
     */
    private static <T> OSSProgressCallback<T> progress(final String localPath) {
        return new OSSProgressCallback<T>() {
            @Override
            public void onProgress(T request, long currentSize, long totalSize) {
                Intent intent = new Intent();
                intent.putExtra("filePath", localPath);
                intent.putExtra("upload_bytes", currentSize);
                EventBus.getDefault().post(new EventAction("UPLOAD_PROGRESS", intent));
            }
        };
    }

    private ObjectMetadata metadata(String mimeType) {
        ObjectMetadata metadata = new ObjectMetadata();
        if (!TextUtils.isEmpty(mimeType)) {
            metadata.setContentType(mimeType);
        }
        return metadata;
    }

    /**
     * Builds the client on first use from a token answer; null when the answer has no endpoint or
     * credentials.
     */
    private synchronized OSS getClient() {
        if (oss != null) {
            return oss;
        }
        JSONObject answer = fetchToken();
        if (answer == null) {
            return null;
        }
        String ep = answer.optString("endpoint");
        if (TextUtils.isEmpty(ep)) {
            return null;
        }
        final OSSFederationToken first = toToken(answer);
        OSSFederationCredentialProvider provider = new OSSFederationCredentialProvider() {
            private OSSFederationToken next = first;

            @Override
            public OSSFederationToken getFederationToken() throws ClientException {
                OSSFederationToken token = next;
                next = null;
                if (token == null) {
                    JSONObject renewed = fetchToken();
                    token = renewed == null ? null : toToken(renewed);
                }
                if (token == null) {
                    throw new ClientException("no OSS token from " + tokenUrl());
                }
                return token;
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        String host = Uri.parse(ep).getHost();
        // A stand-in server on a plain host (localhost, an IP) cannot serve bucket sub-domains.
        if (host != null && (host.equals("localhost") || host.matches("[0-9.]+") || host.contains(":"))) {
            conf.setPathStyleAccessEnable(true);
        }
        oss = new OSSClient(context, ep, provider, conf);
        return oss;
    }

    private OSSFederationToken toToken(JSONObject answer) {
        String ak = answer.optString("access_key_id");
        String sk = answer.optString("access_key_secret");
        String token = answer.optString("security_token");
        if (TextUtils.isEmpty(ak) || TextUtils.isEmpty(sk)) {
            return null;
        }
        // expiration is either seconds since the epoch or a GMT date text (2025-01-01T00:00:00Z).
        Object expiration = answer.opt("expiration");
        if (expiration instanceof Number) {
            return new OSSFederationToken(ak, sk, token, ((Number) expiration).longValue());
        }
        return new OSSFederationToken(ak, sk, token, String.valueOf(expiration));
    }

    private String tokenUrl() {
        return Config.uploadApiUrl + "/v1/oss/token";
    }

    /**
     * The token answer when err_code is 0, otherwise null.
     */
    private JSONObject fetchToken() {
        String result = new ViewData(context).getUrl(tokenUrl());
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("err_code", -1) == 0) {
                return json;
            }
            Logger.error(TAG, "token: " + result);
        } catch (Exception e) {
            Logger.error(TAG, "token: " + e.getMessage());
        }
        return null;
    }
}
