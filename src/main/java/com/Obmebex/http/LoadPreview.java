/*
 * Downloads the logo of one model object into that object's local file and reports it to the
 * handler. One of restoratorRest, restoran, user or dish is set before the run, along with
 * dishLogoSmall and position. doInBackground takes the target path and URL from that object,
 * creates the parent directory, checks the URL's extension and saves the image with
 * Http.getDirect. After a successful download, a REZ_OK carries the object, position and a flag
 * that tells a large dish logo apart from the other kinds.
 */
package com.Obmebex.http;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.Obmebex.model.Dish;
import com.Obmebex.model.Restoran;
import com.Obmebex.model.RestoratorRest;
import com.Obmebex.model.User;

import java.io.File;

public class LoadPreview extends Async {
    private static final String TAG = LoadPreview.class.getSimpleName();

    private boolean isLogDownloadUrls = false;

    /**
     * Объекты, логотип которых будет загружен
     */
    public Restoran restoran;
    public User user;
    public Dish dish;
    public RestoratorRest restoratorRest;
    /**
     * When true, getSmallFilePath and getSmallLogo are used instead of getFilePath and getLogo,
     * and the flag in the result becomes 0 instead of 1.
     */
    public boolean dishLogoSmall = false;//при загрузке логотипа у еды принимается либо большой, либо маленький

    /**
     * Passed back unchanged in the result message so the receiver can match the image to the item
     * that asked for it.
     */
    public int position;

    public LoadPreview(Context context, Handler messageHandler) {
        super(context, messageHandler);
    }

    @Override
    protected Exception doInBackground(Void... voids) {
        Thread.currentThread().setName(TAG);

        Exception exception = null;
        // тип сообщения: 1 - ошибка, 0 - успешный результат
        if (!preInit())
            sendMess(REZ_EX, new Exception("bad start params"));
        else if (restoran == null && user == null && dish == null && restoratorRest == null)
            sendMess(REZ_EX, new Exception("bad start params"));
        else {
            String pathToPreviewLogo = "";
            // Each check overwrites the one before, so when several objects are set the path and
            // URL come from the last non-null one in the order restoratorRest, restoran, user,
            // dish.
            if (restoratorRest != null)
                pathToPreviewLogo = restoratorRest.getFilePath(context);
            if (restoran != null)
                pathToPreviewLogo = restoran.getFilePath(context);
            if (user != null)
                pathToPreviewLogo = user.getFilePath(context);
            if (dish != null)
                if (dishLogoSmall)
                    pathToPreviewLogo = dish.getSmallFilePath(context);
                else
                    pathToPreviewLogo = dish.getFilePath(context);

            File file = new File(pathToPreviewLogo);
            // The parent directory is created first because getDirect opens the target file
            // directly.
            String dir = file.getParent();
            createDirs(dir);

            if (isLogDownloadUrls)
                Log.i(TAG, "scene preview=" + pathToPreviewLogo);
            postInit();
            try {
                String previewUrl = "";
                if (restoratorRest != null)
                    previewUrl = restoratorRest.getLogo();
                if (restoran != null)
                    previewUrl = restoran.getLogo();
                if (user != null)
                    previewUrl = user.getLogo();
                if (dish != null)
                    if (dishLogoSmall)
                        previewUrl = dish.getSmallLogo();
                    else
                        previewUrl = dish.getLogo();

                if (isLogDownloadUrls) {
                    Log.i(TAG, "scene previewUrl=" + previewUrl);
                    Log.i(TAG, "scene preview=" + pathToPreviewLogo);
                }

                // The test is on the end of the URL and is case-sensitive, so "a/logo.png" passes
                // while "a/logo.PNG" or "a/logo.jpg?v=2" throws before any network call.
                if (previewUrl == null || previewUrl.isEmpty() || !(previewUrl.endsWith(".jpg") || previewUrl.endsWith(".jpeg") || previewUrl.endsWith(".gif") || previewUrl.endsWith(".png")))
                    throw new Exception("no .jpeg/.png/.gif/.png in url founded!");

                Http.getDirect(context, previewUrl, pathToPreviewLogo);

            } catch (Exception e) {
                exception = e;
                sendMess(REZ_EX, exception);
                // Returning here means no REZ_OK is sent after a failed download.
                return exception;
            }
            // последний аргумент: 1 - большой логотип еды, 0 - остальные логотипы
            if (restoratorRest != null)
                sendMess(REZ_OK, restoratorRest, position, 0);
            // Unlike the path choice above, a message goes out for every non-null object, so
            // setting two of them gives two REZ_OK messages for one downloaded file.
            if (restoran != null)
                sendMess(REZ_OK, restoran, position, 0);
            if (user != null)
                sendMess(REZ_OK, user, position, 0);
            if (dish != null)
                if (dishLogoSmall)
                    sendMess(REZ_OK, dish, position, 0);
                else
                    sendMess(REZ_OK, dish, position, 1);
        }
        return exception;
    }

    private void createDirs(String pathToCreate) {
        File file = new File(pathToCreate);
        // mkdirs also creates missing parents; when the folder already exists it returns false,
        // and the result is ignored here.
        file.mkdirs();
    }
}
