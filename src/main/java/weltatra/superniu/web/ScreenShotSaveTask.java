/*
 * Saves a copy of a detected screenshot in the same folder under a time-based name through the
 * activity's listener manager, and skips any run within two seconds of the previous save.
 */
package weltatra.superniu.web;

import android.graphics.Bitmap;

import java.text.SimpleDateFormat;
import java.util.Date;

class ScreenShotSaveTask implements Runnable {
  final BaseSdkAct3 activity;
  final String imagePath;

  ScreenShotSaveTask(BaseSdkAct3 activity, String imagePath) {
    this.activity = activity;
    this.imagePath = imagePath;
  }

  @Override
  public void run() {
    try {

      // 2s 之内只保存一次
      if (System.currentTimeMillis() - activity.lastSavePicTime > 2000) {
        activity.lastSavePicTime = System.currentTimeMillis();
      } else {
        // For example, a run 1500 ms after the last accepted one returns here.
        return;
      }

      // 将截频保存在本地
      Bitmap bitmap = activity.screenShotListenManager.createScreenShotBitmap(activity, imagePath);
      // 用当前时间命名
      String saveDir = "";
      try {
        // With no slash, lastIndexOf gives -1, substring throws, and saveDir stays empty.
        int index = imagePath.lastIndexOf("/");
        saveDir = imagePath.substring(0, index);
        Long currential = System.currentTimeMillis();
        Date date = new Date(currential);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss");
        // The name uses the pattern yyyyMMdd-HHmmss; the two-second gate above means no two saves
        // share a second.
        saveDir = saveDir + "/" + format.format(date);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // 保存截图
      activity.screenShotListenManager.saveBitmap(activity, bitmap, saveDir);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
