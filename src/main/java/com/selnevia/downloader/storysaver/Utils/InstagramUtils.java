/*
 * Static helpers that call the Instagram endpoints with the stored session cookie, parse the JSON
 * replies and queue downloads. Each request builds an HttpURLConnection, sets headers and reads
 * the body through buildResultString, which handles gzip. showAllStoriesData and
 * fetchAllStoriesData both request one user's reel_media feed. Each clears and refills the shared
 * videos map and returns a static list that its next call clears. The network methods block and
 * belong on a background thread, while the two dialog methods share one static dialog.
 */
package com.selnevia.downloader.storysaver.Utils;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.selnevia.downloader.storysaver.MyApplication;
import com.selnevia.downloader.storysaver.R;
import com.selnevia.downloader.storysaver.Server.DpModel.DPModel;
import com.selnevia.downloader.storysaver.Server.Models.InstaModel;
import com.selnevia.downloader.storysaver.Server.Models.StoryModuleModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstagramUtils {
    /**
     * The one dialog that show and hide share. A second show while it is visible is ignored.
     */
    public static ProgressDialog progressInsta;
    /**
     * Absolute target path of the latest download; each instaStartDownload call overwrites it.
     */
    public static String FilePath = "";
    private static final String storiesFeedApi = "https://i.instagram.com/api/v1/feed/reels_tray/";
    // Maps each video thumbnail URL to the URL of its video.
    public static HashMap<String, String> videos = new HashMap<>();
    /**
     * Returned by showAllStoriesData and cleared at the start of every call, so a held reference
     * changes under its holder.
     */
    private static final ArrayList<String> storiesList = new ArrayList<>();
    /**
     * Returned by fetchAllStoriesData, with the same clear-on-each-call rule as storiesList.
     */
    private static final ArrayList<StoryModuleModel> storyModules = new ArrayList<>();

    /**
     * Does nothing for a null context or while a dialog is already showing. Otherwise it shows a
     * title-less dialog with a transparent window and the progress_loading layout. Any exception
     * is printed and swallowed.
     */
    public static void instaProgressBarShow(Context context) {
        if (context != null) {
            try {
                if (progressInsta != null && progressInsta.isShowing()) {
                    return;
                }
                progressInsta = ProgressDialog.show(context, null, null);
                Objects.requireNonNull(progressInsta.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                progressInsta.setContentView(R.layout.progress_loading);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing if no dialog is showing, and dismiss errors are ignored. The reference is kept,
     * so the next show call decides by isShowing.
     */
    public static void instaProgressBarHide() {
        if (progressInsta != null && progressInsta.isShowing()) {
            try {
                progressInsta.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Fetches a profile URL with the app user agent and session cookie. It reads
     * graphql.user.profile_pic_url and profile_pic_url_hd into a DPModel, returned as Object. Any
     * read or parse error sets the url to "no_conn", which is how callers can tell a failure from
     * a result.
     */
    public static Object getUserDetails(String profileUrl) {
        URL url = null;
        try {
            url = new URL(profileUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        URLConnection connection = null;
        try {
            assert url != null;
            connection = url.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }
        final HttpURLConnection httpURLConnection = (HttpURLConnection) connection;
        try {
            assert httpURLConnection != null;
            httpURLConnection.setRequestMethod("GET");
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
        assert httpURLConnection != null;
        httpURLConnection.setRequestProperty("User-Agent", MyApplication.userAgent);
        httpURLConnection.setRequestProperty("Accept", "*/*");
        // ds_user_id takes Utility.appId and sessionid takes Utility.appSecretId. Both must be set
        // before the call, or the cookie carries empty or "null" values.
        httpURLConnection.setRequestProperty("Cookie", "ds_user_id=" + Utility.appId + "; sessionid=" + Utility.appSecretId + ";");
        try {
            // getResponseCode sends the request. An IO failure is only logged, and the body read
            // below is still tried.
            httpURLConnection.getResponseCode();
            httpURLConnection.getContent();
        } catch (IOException e) {
            Log.e("qwqwqwqw", "getUserDetails: ");
            e.printStackTrace();
        }
        String response;
        DPModel dpModel = new DPModel();
        try {
            response = buildResultString(httpURLConnection);
            Log.e("responseInsta", response);
            JSONObject jsonObject = new JSONObject(response);
            JSONObject user = jsonObject.getJSONObject("graphql").getJSONObject("user");
            dpModel.setUrl(user.getString("profile_pic_url"));
            dpModel.setHdUrl(user.getString("profile_pic_url_hd"));
        } catch (Exception e) {
            dpModel.setUrl("no_conn");
            Log.e("qwqwqwqw", "getUserDetails: " + e);
            e.printStackTrace();
        }
        return dpModel;
    }

    /**
     * Reads the whole body into one string, joining lines with no separator, which suits JSON.
     * When Content-Encoding is exactly "gzip" the stream is wrapped in GZIPInputStream. Any read
     * error is thrown, including HTTP error statuses, for which getInputStream fails.
     */
    public static String buildResultString(HttpURLConnection httpURLConnection) throws Exception {
        InputStream inputStream;
        BufferedReader bufferedReader = null;
        inputStream = httpURLConnection.getInputStream();
        bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        if ("gzip".equals(httpURLConnection.getContentEncoding())) {
            bufferedReader = new BufferedReader(new InputStreamReader(new GZIPInputStream(httpURLConnection.getInputStream())));
        }
        StringBuilder result = new StringBuilder();
        while (true) {
            String line = bufferedReader.readLine();
            if (line == null) {
                break;
            }
            result.append(line);
        }
        return result.toString();
    }

    /**
     * Stores the target path in FilePath and shows a toast on the calling thread, then queues the
     * download from a new thread. folderName and name are joined with no separator, so folderName
     * needs its own trailing slash. For example, "Saver/" and "a.mp4" give DCIM/Saver/a.mp4. A
     * null path starts the thread but queues nothing.
     */
    public static void instaStartDownload(String path, String folderName, Context context, String name) {
        FilePath = (new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DCIM + "/" + folderName + name)).getAbsolutePath();
        Utility.setToast(context, "Download started");
        try {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    if (path != null) {
                        instaDownloadFile(path.trim(), folderName, context, name);
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
            Log.e("123", "instaStartDownload: " + e.getMessage());
        }
    }

    /**
     * Queues the URL with the system DownloadManager into the public DCIM directory under
     * folderName+name. It allows Wi-Fi and mobile networks and notifies on completion. The
     * transfer runs in the system service, so this returns right after enqueue. A null srcUrl
     * leaves uri null, and whatever the Request constructor throws is caught and logged.
     */
    public static void instaDownloadFile(String srcUrl, String folderName, Context context, String name) {
        Uri uri = null;
        if (srcUrl != null) {
            uri = Uri.parse(srcUrl.trim());
        }
        try {
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle("" + name);
            request.setVisibleInDownloadsUi(true);
            request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DCIM, folderName + name);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.enqueue(request);
            // The scan request passes an empty callback, so nothing here waits for or reacts to
            // it.
            MediaScannerConnection.scanFile(context, new String[]{(new File(Environment.DIRECTORY_DCIM + "/" + folderName + name)).getAbsolutePath()}, null, (path, uri1) -> {
            });
        } catch (Exception e) {
            Log.e("qwqwqwqwqw", "instaDownloadFile: ");
            e.printStackTrace();
        }
    }

    /**
     * Fetches the session's reels tray and turns each entry's user into an InstaModel with picture
     * URL, full name, username, and pk as user id. Parsing stops at the first bad entry but keeps
     * the users already added; a failure on entry 3 of 5 returns 2 users. A failed request leaves
     * response null, and the parse then yields an empty list.
     */
    public static List<InstaModel> checkUsersList() {
        URL url = null;
        try {
            url = new URL(storiesFeedApi);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        URLConnection connection = null;
        try {
            assert url != null;
            connection = url.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }
        final HttpURLConnection httpURLConnection = (HttpURLConnection) connection;
        try {
            assert httpURLConnection != null;
            httpURLConnection.setRequestMethod("GET");
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
        assert httpURLConnection != null;
        // Both reel_media requests below repeat this same header set.
        httpURLConnection.setRequestProperty("accept-encoding", "gzip, deflate, br");
        httpURLConnection.setRequestProperty("x-ig-capabilities", "3w==");
        httpURLConnection.setRequestProperty("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6");
        httpURLConnection.setRequestProperty("User-Agent", "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+");
        httpURLConnection.setRequestProperty("Accept", "*/*");
        httpURLConnection.setRequestProperty("Referer", "https://www.instagram.com/");
        httpURLConnection.setRequestProperty("authority", "i.instagram.com/");
        httpURLConnection.setRequestProperty("Cookie", "ds_user_id=" + Utility.appId + "; sessionid=" + Utility.appSecretId + ";");
        try {
            httpURLConnection.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String response = null;
        try {
            response = buildResultString(httpURLConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<InstaModel> usersArrayList = new ArrayList<>();
        try {
            assert response != null;
            JSONArray jsonArray = (new JSONObject(response)).getJSONArray("tray");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONObject userObject = jsonObject.getJSONObject("user");
                InstaModel story = new InstaModel();
                story.setImage(userObject.get("profile_pic_url").toString());
                story.setRealName(userObject.get("full_name").toString());
                story.setUserName(userObject.get("username").toString());
                story.setUserId(userObject.get("pk").toString());
                usersArrayList.add(story);
            }
        } catch (Exception e) {
            Log.e("qwqwqwqwqw", "checkUsersList: " + e);
        }
        return usersArrayList;

    }

    /**
     * Requests one user's reel_media feed and returns display URLs. An image uses its first
     * candidate, with ".jpg" appended if missing. A video uses its last candidate as a thumbnail,
     * which videos also maps to the first video_versions URL. All images come before all videos:
     * items [video A, image B, video C] give [B, thumbA, thumbC]. A parse failure partway leaves
     * storiesList empty, since nothing is added until the loop ends.
     */
    public static ArrayList<String> showAllStoriesData(String user_id) {
        URL url;
        storiesList.clear();
        try {
            url = new URL("https://i.instagram.com/api/v1/feed/user/" + user_id + "/reel_media/");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("accept-encoding", "gzip, deflate, br");
            connection.setRequestProperty("x-ig-capabilities", "3w==");
            connection.setRequestProperty("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6");
            connection.setRequestProperty("User-Agent", "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Referer", "https://www.instagram.com/");
            connection.setRequestProperty("authority", "i.instagram.com/");
            connection.setRequestProperty("Cookie", "ds_user_id=" + Utility.appId + "; sessionid=" + Utility.appSecretId + ";");
            String response = buildResultString(connection);

            List<String> images = new ArrayList<>();
            List<String> videos = new ArrayList<>();
            try {
                InstagramUtils.videos.clear();
                JSONArray array = new JSONObject(response).getJSONArray("items");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    JSONArray videoVersions = object.optJSONArray("video_versions");
                    if (videoVersions != null) {
                        JSONArray candidates = object.getJSONObject("image_versions2").getJSONArray("candidates");
                        // The last candidate is both the shown thumbnail and the key into videos,
                        // so a holder of the thumbnail URL can look up the playable URL.
                        videos.add(candidates.getJSONObject(candidates.length() - 1).getString("url"));
                        InstagramUtils.videos.put(candidates.getJSONObject(candidates.length() - 1).getString("url"), videoVersions.getJSONObject(0).getString("url"));
                        Log.d("videos", "" + videoVersions.getJSONObject(0).getString("url"));
                    } else {
                        JSONArray candidates = object.getJSONObject("image_versions2").getJSONArray("candidates");
                        String imageUrl = candidates.getJSONObject(0).getString("url");
                        // For example, ".../photo" becomes ".../photo.jpg", and a URL already
                        // ending in .jpg is kept.
                        if (!imageUrl.endsWith(".jpg"))
                            imageUrl += ".jpg";
                        images.add(imageUrl);
                    }

                }
                storiesList.addAll(images);
                storiesList.addAll(videos);

            } catch (Exception e) {
                Log.e("qwaszxqwaszx", "showAllstories e: " + e);
            }
        } catch (Exception e) {
            Log.e("qwaszxqwaszx", "showAllstories e2: " + e);
        }
        return storiesList;
    }

    /**
     * Same request and parsing as showAllStoriesData, but it returns StoryModuleModel entries:
     * type 0 for images and type 1 for videos, each unsaved and unnamed, images first. It also
     * clears and refills videos, so whichever of the two methods runs last decides the map.
     * Entries reach storyModules only after the whole feed parses.
     */
    public static ArrayList<StoryModuleModel> fetchAllStoriesData(String user_id) {
        storyModules.clear();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("https://i.instagram.com/api/v1/feed/user/" + user_id + "/reel_media/").openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("accept-encoding", "gzip, deflate, br");
            connection.setRequestProperty("x-ig-capabilities", "3w==");
            connection.setRequestProperty("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6");
            connection.setRequestProperty("User-Agent", "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Referer", "https://www.instagram.com/");
            connection.setRequestProperty("authority", "i.instagram.com/");
            connection.setRequestProperty("Cookie", "ds_user_id=" + Utility.appId + "; sessionid=" + Utility.appSecretId + ";");
            connection.getResponseCode();
            String response = buildResultString(connection);
            List<StoryModuleModel> storyModels = new ArrayList<>();
            List<StoryModuleModel> storiesVideoModels = new ArrayList<>();
            try {
                InstagramUtils.videos.clear();
                JSONArray array = new JSONObject(response).getJSONArray("items");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    JSONArray videoVersions = object.optJSONArray("video_versions");
                    if (videoVersions != null) {
                        StoryModuleModel videoModel = new StoryModuleModel();
                        // The video URL set here is replaced by the thumbnail URL a few lines
                        // below. A video entry's path is therefore its thumbnail, and the playable
                        // URL lives only in videos.
                        videoModel.setPath(videoVersions.getJSONObject(0).getString("url"));
                        videoModel.setName(null);
                        videoModel.setType(1);
                        videoModel.setSaved(false);
                        storiesVideoModels.add(videoModel);
                        JSONArray candidates = object.getJSONObject("image_versions2").getJSONArray("candidates");
                        videoModel.setPath(candidates.getJSONObject(candidates.length() - 1).getString("url"));
                        InstagramUtils.videos.put(candidates.getJSONObject(candidates.length() - 1).getString("url"), videoVersions.getJSONObject(0).getString("url"));

                    } else {
                        JSONArray candidates = object.getJSONObject("image_versions2").getJSONArray("candidates");
                        String imageUrl = candidates.getJSONObject(0).getString("url");
                        if (!imageUrl.endsWith(".jpg"))
                            imageUrl += ".jpg";
                        StoryModuleModel imageModel = new StoryModuleModel();
                        imageModel.setPath(imageUrl);
                        imageModel.setName(null);
                        imageModel.setType(0);
                        imageModel.setSaved(false);
                        storyModels.add(imageModel);
                    }
                }
                storyModules.addAll(storyModels);
                storyModules.addAll(storiesVideoModels);

            } catch (Exception e) {
                Log.e("qwaszxqwaszx", "InstaUtils e: " + e);
            }
        } catch (Exception e) {
            Log.e("qwaszxqwaszx", "InstaUtils e2: " + e);
        }
        return storyModules;
    }

}
