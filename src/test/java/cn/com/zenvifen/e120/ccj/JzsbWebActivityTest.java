/*
 * Tests the volunteer web screen end to end on the mock host: page user reporting, location
 * uploads and how refusals are shown. It also tests the user-status and agreement rules in
 * CcjLocalData and LocationHelper's permission requests and result codes. Location fixes are fed
 * straight into the listener the helper registered, so no real location service runs.
 */
package cn.com.zenvifen.e120.ccj;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import cn.com.zenvifen.e120.MockHost;
import cn.com.zenvifen.e120.R;
import cn.com.zenvifen.e120.ccj.data.CcjLocalData;
import cn.com.zenvifen.e120.ccj.model.PushUserStatusArgs;
import cn.com.zenvifen.e120.sdk.gaode.LocationHelper;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class JzsbWebActivityTest {
    /**
     * The first five entries are the foreground set and background location comes last;
     * userStatusAndPermissionRules relies on this order when it copies the first five.
     */
    private static final String[] LOCATION_PERMISSIONS = {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION,
            WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_PHONE_STATE, ACCESS_BACKGROUND_LOCATION};

    @Test
    public void uploadsEachFixWithTheUserThePageReports() throws Exception {
        MockWebServer server = MockHost.server();
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the activity is built, so onCreate finds them held and
        // starts location directly.
        shadowOf(app).grantPermissions(LOCATION_PERMISSIONS);
        Intent intent = new Intent(app, JzsbWebActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        JzsbWebActivity activity = Robolectric.buildActivity(JzsbWebActivity.class, intent).setup().get();

        // The WebView is the only child of the content frame, because BaseWebActivity calls
        // setContentView(webView).
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.h5_url), shadowOf(webView).getLastLoadedUrl());
        Object page = shadowOf(webView).getJavascriptInterface("e120");
        // The bridge is an anonymous class, which is not public, so reflection needs setAccessible
        // to call its public method from this package.
        Method pushUserStatus = page.getClass().getMethod("pushUserStatus", String.class);
        pushUserStatus.setAccessible(true);
        // Status 1 with uuid "user-7" signs the user in, and that uuid must appear in the upload
        // below.
        pushUserStatus.invoke(page, "{\"status\":1,\"uuid\":\"user-7\"}");

        LocationHelper locationHelper = ReflectionHelpers.getField(activity, "locationHelper");
        assertTrue(locationHelper.isStarted());
        // This takes the listener the helper registered, so fixes can be injected as if the
        // location client had produced them.
        AMapLocationListener listener = ReflectionHelpers.getField(locationHelper, "mAMapLocationListener");
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);

        AMapLocation failedFix = new AMapLocation("gps");
        failedFix.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        // The failed fix is sent before any response is queued. If it made a request, that request
        // would be the one taken below and the path and args checks would fail.
        listener.onLocationChanged(failedFix);
        // Retcode 1 is a successful answer, so no toast is expected for this upload.
        server.enqueue(MockHost.response(1, "null", ""));
        listener.onLocationChanged(fix);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/zyz/v1/volunteer/update-location", request.getPath());
        JsonObject args = new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject().getAsJsonObject("args");
        assertEquals("user-7", args.get("uuid").getAsString());
        assertEquals(30.5, args.get("lat").getAsDouble(), 0);
        assertEquals(114.25, args.get("lng").getAsDouble(), 0);
        // uploadTime must look like 2024-01-31 08:05:09, which is TimeUtil's pattern.
        assertTrue(args.get("uploadTime").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // Retcode 0 with a prompt is a refusal. Its prompt reaches the user as a toast via
        // baseFailure, so the test waits on the main looper for it.
        server.enqueue(MockHost.response(0, "null", "用户不存在"));
        listener.onLocationChanged(fix);
        server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("用户不存在", MockHost.await(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void userStatusAndPermissionRules() throws Exception {
        MockHost.server();
        Application app = RuntimeEnvironment.getApplication();
        CcjLocalData localData = CcjLocalData.getInstance(app);
        // Status 1 stores the uuid, an unknown status such as 3 changes nothing, and status 2
        // clears it to "".
        localData.updateUserStatus(status(1, "user-1"));
        assertEquals("user-1", localData.getUserUuid());
        localData.updateUserStatus(status(3, "user-3"));
        assertEquals("user-1", localData.getUserUuid());
        localData.updateUserStatus(status(2, "user-1"));
        assertEquals("", localData.getUserUuid());
        localData.setAgreement(true);
        assertTrue(localData.isAgreement());
        localData.setAgreement(false);
        assertFalse(localData.isAgreement());

        // From Android 11, for an app that targets it, the platform ignores background location
        // asked together with foreground location.
        app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
        String[] foreground = Arrays.copyOf(LOCATION_PERMISSIONS, 5);
        // With nothing granted, building the screen asks for the five foreground permissions only.
        JzsbWebActivity activity = Robolectric.buildActivity(JzsbWebActivity.class).setup().get();
        assertArrayEquals(foreground, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(foreground);
        // Once foreground is held, the check still fails and asks for background location alone.
        assertFalse(LocationHelper.checkLocationPermission(activity, true));
        assertArrayEquals(new String[]{ACCESS_BACKGROUND_LOCATION}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        int code = 2000;
        // The grant arrays passed are empty, so these results come from the permissions currently
        // held, not from grantResults. Request code 1 gives 0, and 2000 gives 1 when all are held,
        // 2 when only background is denied, and -1 when fine location is denied.
        assertEquals(0, LocationHelper.onRequestPermissionsResult(app, 1, LOCATION_PERMISSIONS, new int[0]));
        shadowOf(app).grantPermissions(LOCATION_PERMISSIONS);
        assertEquals(1, LocationHelper.onRequestPermissionsResult(app, code, LOCATION_PERMISSIONS, new int[0]));
        shadowOf(app).denyPermissions(ACCESS_BACKGROUND_LOCATION);
        assertEquals(2, LocationHelper.onRequestPermissionsResult(app, code, LOCATION_PERMISSIONS, new int[0]));
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
        assertEquals(-1, LocationHelper.onRequestPermissionsResult(app, code, LOCATION_PERMISSIONS, new int[0]));
    }

    private static PushUserStatusArgs status(int status, String uuid) {
        PushUserStatusArgs args = new PushUserStatusArgs();
        args.status = status;
        args.uuid = uuid;
        return args;
    }
}
