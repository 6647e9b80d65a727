/*
 * Process-wide application object. onCreate publishes the instance for getInstance, creates the
 * location manager, starts XfModule and registers the report table's init SQL. It holds the login
 * session and user, which the base activity clears on logout, and builds the bitmap memory cache
 * on first request. As the cache's monitor it recycles bitmaps the cache deletes, and it hands out
 * storage folders for captures, downloads and temporary files, creating them when missing.
 */
package com.fc.correctedu.base;

import android.graphics.Bitmap;
import android.os.Environment;

import com.fc.base.cache.ICacheDataMonitor;
import com.fc.base.cache.SimpleMemCache;
import com.fc.base.db.DbConfig;
import com.fc.bdlocation.manager.BDLocationManager;
import com.fc.correctedu.bean.UserInfoItem;
import com.fc.correctedu.db.ReportItemDao;
import com.fc.correctedu.util.CommonData;
import com.fc.correctedu.util.FileUtils;
import com.fc.xflib.base.XfModule;
import com.renverix.client.framework.AFApplication;
import com.renverix.client.framework.locate.ILocationManager;

import java.io.File;

public class CorrectApplication extends AFApplication  implements ICacheDataMonitor<Bitmap> {

    /**
     * Null until onCreate runs, so getInstance returns null before then.
     */
    private static CorrectApplication instance;
    private String session;
    public SimpleMemCache<Bitmap> memCache;
    private UserInfoItem user;
    private String xf_appId = "YOUR_XF_APP_ID";
    public String getSession() {
        return session;
    }


    public UserInfoItem getUserInfo() {
        return user;
    }

    public void setUser(UserInfoItem user) {
        this.user = user;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public SimpleMemCache<Bitmap> getBitmapSimpleCache(){
        // Built on the first call with limits from CommonData; passing this as the monitor routes
        // deleted bitmaps to onDataDeleted.
        if(memCache == null){
            memCache = new SimpleMemCache<Bitmap>(CommonData.MEM_MARK_PIC, this, CommonData.NUM_PIC_MEM_MAX_COUNT, CommonData.NUM_PIC_MEM_CORE_COUNT, CommonData.NUM_PIC_MEM_LIVE_TIME);
            memCache.initCache();
        }
        return memCache;
    }

    public static CorrectApplication getInstance(){
        return instance;
    }
    private BDLocationManager locationManager;

    @Override
    public ILocationManager getLocationManager() {
        return locationManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        locationManager = new BDLocationManager(this);
        XfModule.initModle(xf_appId, this);
        DbConfig.addInitSql(ReportItemDao.getInitSql());
    }

    @Override
    public String getCaptureFolder() {
        return FileUtils.getAppRecordDir(this).getAbsolutePath();
    }

    @Override
    protected ILocationManager createLocateManger() {
        // No manager is built here; getLocationManager returns the one created in onCreate.
        return null;
    }

    @Override
    public String getBaseRequestUrl() {
        // When the "correctedu.server" system property is set, it replaces the default base URL.
        return System.getProperty("correctedu.server", "http://203.0.113.10:8080/app/");
    }

    public long getVerifyInterval() {
        // 15 × 60 × 1000 = 900000 milliseconds, that is, 15 minutes.
        return 15 * 60 * 1000L;
    }

    @Override
    public String getDownloadFilePath(int type) {
        String path = Environment.getExternalStorageDirectory().toString();
        // Only the image type gets a subfolder; any other type returns the external storage root
        // itself.
        switch (type) {
            // 图片目录
            case CommonData.DOWNLOAD_TYPE_IMAGE:
                path += File.separator + "image";
                break;
        }
        File cacheFolder = new File(path);
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }
        return path;
    }

    @Override
    public String getTempFilePath(int type) {
        String path = Environment.getExternalStorageDirectory().toString();
        path += File.separator + "temp";
        // The image type yields temp/image under the external root; other types yield temp.
        switch (type){
            // 图片目录
            case CommonData.DOWNLOAD_TYPE_IMAGE:
                path += File.separator + "image";
                break;
        }

        File cacheFolder = new File(path);
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }

        return path;
    }

    @Override
    public void onDataDeleted(Bitmap data) {
        // Skips null and already recycled bitmaps, so deleting the same bitmap twice does nothing.
        if(data != null && !data.isRecycled()){
            data.recycle();
        }
    }


}
