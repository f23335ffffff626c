/*
 * File-system helpers: resolving cache and external-storage folders, decoding bitmaps from files
 * and assets, extracting zip streams, listing numbered image files and saving bitmaps. They also
 * download a URL into a local file only when that file is not already there. getOrDownloadFile and
 * getOrDownloadSdFile first call isCacheFileExists or isSdFileExists, then openUrlStream and
 * writeCacheFile or writeSdFile, all using the layout root + path + separator + fileName. Cache
 * paths come from getCacheRootDir, which reads BaseApplication.appContext; SD paths come from
 * storageRootDir. Most methods print exceptions and report failure through null, false, "" or
 * empty results.
 */
package seldarix.mobile.seldarix.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import seldarix.m.seldarix.bases.BaseApplication;

public class FileUtils {
    /**
     * External storage root without a trailing separator; storageRootDir below is the same root
     * with one, so SD paths are built by plain concatenation such as storageRootDir + "gptrain".
     */
    public static final String storageRootPath = Environment.getExternalStorageDirectory().getPath();
    public static String storageRootDir = Environment.getExternalStorageDirectory()
            + File.separator;

    /**
     * Returns getCacheDirPath(context, dir) and creates that folder with any missing parents; a
     * null or empty dir falls back to the subfolder name "MOGAJ".
     */
    public static String ensureCacheDir(Context context, String dir) {
        String cacheDirPath = "";

        if (TextUtils.isEmpty(dir)) {
            dir = "MOGAJ";
        }

        if ("".equals(cacheDirPath)) {
            cacheDirPath = getCacheDirPath(context, dir);
            File dirFile = new File(cacheDirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
        }

        return cacheDirPath;
    }

    public static String getCacheDirPath(Context context, String dir) {
        String cacheDirPaht = null;
        // The external app cache is preferred only while external storage is mounted and the
        // context reports a cache folder for it; otherwise the internal cache is used, but only if
        // it already exists.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                cacheDirPaht = externalCacheDir.getPath();
            }
        }

        if (cacheDirPaht == null) {
            File fileCacheDir = context.getCacheDir();
            if (fileCacheDir != null && fileCacheDir.exists()) {
                cacheDirPaht = fileCacheDir.getPath();
            }
        }
        return cacheDirPaht + File.separator + dir;
    }

    /**
     * 读取sd卡上的图片
     * 如：Bitmap bitmap = loadBitmap(imagPath);
     */
    public static Bitmap loadBitmap(String imagPath) {
        Bitmap bitmap = null;
        // Returns null for a null or empty path, a missing file, a stream that cannot be opened or
        // a decode failure; the image is decoded at full size with default options.
        if (imagPath != null && imagPath.length() > 0) {
            File imageFile = new File(imagPath);
            if (imageFile.exists()) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(imageFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (fis != null) {
                    try {
                        bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, opts);
                    } catch (Exception exx) {
                        exx.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

        }
        return bitmap;
    }

    /**
     * 解压zip文件，放在指定的目录下面
     *
     * @param zipFile  zip文件
     * @param saveDir  将要存放的路径
     * @param isRename 是否对后缀png/jpg进行重命名成pn
     */
    public static boolean unzipFile(File zipFile, File saveDir, boolean isRename) throws IOException {
        // unzipStream closes this FileInputStream when it closes the wrapping ZipInputStream; a
        // missing zipFile throws FileNotFoundException here before anything is extracted.
        return unzipStream(new FileInputStream(zipFile), saveDir, isRename);
    }

    /**
     * 解压zip文件，放在指定的目录下面
     *
     * @param inputStream zip文件流
     */
    public static boolean unzipStream(InputStream inputStream, File saveDir, boolean isRename) throws IOException {
        // Stays false unless every entry is extracted. Any exception in the loop, including a
        // rejected entry path, is printed and turns into false, and entries already written stay
        // on disk. Only an IOException from the final close reaches the caller.
        boolean result = false;
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(inputStream);
            ZipEntry entry = null;
            byte[] buf = new byte[8192];
            String basePath = saveDir.getCanonicalPath();
            // Appending the separator stops a sibling such as /data/out2 from passing the prefix
            // test for base /data/out.
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            while ((entry = zis.getNextEntry()) != null) {

                String name = entry.getName();
                // String.replace changes every occurrence, not just the suffix: "a.png" becomes
                // "a.pn" and "x.jpg.jpg" becomes "x.pn.pn". Renaming happens before the path
                // check, so the check applies to the renamed name.
                if (isRename) {
                    if (!TextUtils.isEmpty(name) && name.endsWith(".png")) {
                        name = name.replace(".png", ".pn");
                    } else if (!TextUtils.isEmpty(name) && name.endsWith(".jpg")) {
                        name = name.replace(".jpg", ".pn");
                    }
                }


                File f = new File(saveDir, name);
                // Canonical resolution folds ".." segments, so an entry "../x.txt" under base
                // /data/out resolves to /data/x.txt. That path matches neither the base nor the
                // prefix, and extraction stops.
                String targetPath = f.getCanonicalPath();
                if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
                    throw new IOException("Zip entry outside target directory: " + name);
                }
                // Parent folders are created for each file entry because a zip may list a file
                // before its directory entry, or without one.
                if (!entry.isDirectory()) {
                    File parentDir = f.getParentFile();
                    if (!parentDir.exists()) {
                        parentDir.mkdirs();
                    }

                    FileOutputStream fileOutputStream = new FileOutputStream(f);
                    int size;
                    // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                    // copies exactly one entry's bytes.
                    while ((size = zis.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, size);
                    }
                    fileOutputStream.close();
                } else {
                    f.mkdirs();
                }
                zis.closeEntry();
            }
            result = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (zis != null) {
                zis.close();
            }
        }
        return result;
    }

    /**
     * 列出文件夹下所有图片文件名
     *
     * @param path       图片路径
     * @param hasAbsPath true:返回全路径
     */
    public static List<String> listImagePaths(final String path, boolean hasAbsPath) {
        // Collects the names of .png, .pn and .jpg files directly inside path, matched
        // case-insensitively after trimming; subfolders are not searched.
        List<String> fileList = new ArrayList<>();
        File directory = new File(path);
        File[] files = directory.listFiles();
        try {

            // listFiles returns null when path is not a readable directory; the resulting
            // NullPointerException is caught below and an empty list is returned.
            for (int i = 0; i < files.length; i++) {
                if (!files[i].isDirectory()) {
                    String fileName = files[i].getName();
                    if (fileName.trim().toLowerCase().endsWith(".png") ||
                            fileName.trim().toLowerCase().endsWith(".pn") ||
                            fileName.trim().toLowerCase().endsWith(".jpg")) {

                        fileList.add(fileName);

                    }
                }
            }

            // 排序(根据序列排序)
            Collections.sort(fileList, new Comparator() {
                public int compare(Object object1, Object object2) {
                    return compareByIndex((String) object1, (String) object2);
                }

                // Orders by the number between the last '_' and the last '.', so "p_2.png" comes
                // before "p_10.png". A name without '_' uses everything before the dot. A
                // non-numeric index throws NumberFormatException, which the outer catch absorbs.
                public int compareByIndex(String s1, String s2) {
                    LogUtils.logError(s1);
                    int s1Index = Integer.valueOf(s1.substring(s1.lastIndexOf("_") + 1, s1.lastIndexOf(".")));
                    int s2Index = Integer.valueOf(s2.substring(s2.lastIndexOf("_") + 1, s2.lastIndexOf(".")));
                    return s1Index < s2Index ? -1 : s1Index == s2Index ? 0 : 1;
                }
            });

            // Paths are prefixed only after sorting because the comparator parses bare names; if
            // sorting threw, this step is skipped and bare names are returned.
            if (hasAbsPath) {
                for (int i = 0; i < fileList.size(); i++) {
                    String imgName = fileList.get(i);
                    fileList.set(i, path + File.separator + imgName);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileList;
    }

    /**
     * 载入指定路径的图片
     *
     * @param imgPath 图片路径
     * @param reqW    参考的width
     * @param reqH    参考的height
     */

    public static Bitmap decodeSampledBitmap(String imgPath, int reqW, int reqH) {
        Bitmap bitmap = null;
        if (imgPath != null && imgPath.length() > 0) {
            File imageFile = new File(imgPath);
            if (imageFile.exists()) {
                // The first pass reads only the dimensions, with no pixel memory; the second pass
                // decodes using the sample size computed from them.
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imgPath, opt);
                // 计算inSampleSize
                int imgW = opt.outWidth;
                int imgH = opt.outHeight;
                // Only the longer side is compared with its requested size, using integer
                // division. 4000x3000 with reqW 1000 gives 4, 3000x4000 with reqH 1000 gives 4,
                // and a square image keeps 1.
                int inSampleSize = 1;
                if (imgW > imgH && imgW > reqW) {
                    inSampleSize = imgW / reqW;
                } else if (imgH > imgW && imgH > reqH) {
                    inSampleSize = imgH / reqH;
                }
                // Keeps the sample size at least 1, for instance when a negative request size
                // makes the division negative.
                if (inSampleSize <= 0) {
                    inSampleSize = 1;
                }
                opt.inJustDecodeBounds = false;
                opt.inSampleSize = inSampleSize;
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(imageFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (fis != null) {
                    try {
                        bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, opt);
                    } catch (IOException exx) {
                        exx.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

        }

        return bitmap;
    }

    /**
     * 获取传图根目录
     */

    public static String getGptrainDir() {
        return storageRootDir + "gptrain";
    }

    public static String getGptrainEduDir() {
        return storageRootDir + "gptrain_edu";
    }

    /**
     * Under the app's internal cache; when getCacheRootDir returns "" this is just the relative
     * name "gptrain_edu".
     */
    public static String getCacheGptrainEduDir() {
        return FileUtils.getCacheRootDir() + "gptrain_edu";
    }

    /**
     * mkdir creates only the last folder level. The absolute path is returned whether or not
     * creation succeeded; "" comes back only when an exception is thrown.
     */
    public static String createGptrainEduDir() {
        try {
            File file = new File(FileUtils.getCacheRootDir() + "gptrain_edu");
            if (!file.exists()) {
                file.mkdir();
            }
            if (file != null) {
                return file.getAbsolutePath();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static String getCacheRootDir() {
        String rootDir = "";
        // Reads BaseApplication.appContext, so that static field must be set before any cache-path
        // helper runs.
        File cacheDir = BaseApplication.appContext.getCacheDir();
        if (cacheDir != null && cacheDir.exists()) {
            rootDir = cacheDir.getPath();
        }
        // The trailing separator lets callers append a name directly; a missing cache folder
        // yields "" with no separator.
        if (!TextUtils.isEmpty(rootDir)) {
            rootDir += File.separator;
        }
        return rootDir;
    }

    /**
     * 将图片保存缓存
     */
    public static String SaveBitmap(Bitmap map, boolean hashName, Context context) {
        String imagePath;
        // Files go into the "MyMaterial" cache subfolder, which is created if missing, and are
        // named <millis>.png after the current time in milliseconds.
        String path = FileUtils.ensureCacheDir(context, "MyMaterial");
        long currentTime = System.currentTimeMillis();
        imagePath = path + "/" + currentTime + ".png";
        // With hashName, the name is the result of HashUtils.hash over the bytes of
        // "<millis>.png", with no extension added. Two saves in the same millisecond get the same
        // path, and the later one overwrites the earlier.
        if (hashName) {
            String plainName = currentTime + ".png";
            byte[] data = plainName.getBytes();
            imagePath = path + "/" + HashUtils.hash(data);
        }
        LogUtils.logInfo("msgmsg", "saveBitmap:" + map.getWidth() + "saveH" + map.getHeight() + "imagePath = " + imagePath);
        try {
            FileOutputStream fout = new FileOutputStream(imagePath);
            BufferedOutputStream bos = new BufferedOutputStream(fout);
            // PNG is lossless, so the quality value of 100 is ignored. A false result is only
            // logged, and the path is still returned.
            boolean state = map.compress(Bitmap.CompressFormat.PNG, 100, bos);
            LogUtils.logInfo("msgmsg", "saveBitmapstate" + state);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Only an IOException from opening, flushing or closing the file yields null.
            imagePath = null;
        }
        return imagePath;
    }

    /**
     * 获取本地文件 或者 下载再读取本地文件
     *
     * @param path ==文件夹名
     */
    public static String getOrDownloadFile(String urlStr, String path, String fileName){

        LogUtils.logError("TAG", "path:" + path + "  fileName:" + fileName + "    :" + isCacheFileExists(fileName, path) + " urlStr:" + urlStr);
        String resultfilePathstr = "";
        try {
            // Uses the same root + path + separator + fileName layout as isCacheFileExists and
            // writeCacheFile, so a file downloaded earlier is found again without a network
            // request.
            if (isCacheFileExists(fileName, path)) {
                File resultFile = new File(FileUtils.getCacheRootDir() + path + File.separator + fileName);
                resultfilePathstr = resultFile.getAbsolutePath();
                LogUtils.logError("TAG", "isFileExist path:" + resultfilePathstr);
            } else {
                InputStream fileInput = FileUtils.openUrlStream(urlStr);
                File resultFile = FileUtils.writeCacheFile(fileName, path, fileInput);
                // writeCacheFile reports failure by returning null rather than throwing, so only a
                // non-null file sets the result.
                if (resultFile != null) {
                    resultfilePathstr = resultFile.getAbsolutePath();
                    LogUtils.logError("TAG", "resultFile:" + resultfilePathstr);
                }
            }
        }catch (Exception ex){
            LogUtils.logError("TAG","读写数据异常:");
            ex.printStackTrace();
        }
        // Returns "" when the download or the write fails.
        return resultfilePathstr;
    }

    public static boolean isCacheFileExists(String fileName, String path) {
        File file = new File(FileUtils.getCacheRootDir() + path + File.separator + fileName);
        return file.exists();
    }

    /**
     * Leaves is open; the caller owns it. If copying fails, the partial file is deleted and null
     * is returned.
     */
    public static File writeCacheFile(String fileName, String dirPath, final InputStream is) {
        File file = null;
        OutputStream os = null;
        try {
            File dir = new File(FileUtils.getCacheRootDir() + dirPath);
            if (!dir.exists()) {
                // mkdir creates one level only. If dirPath needs missing intermediate folders, the
                // failure shows up when createNewFile below throws.
                dir.mkdir();
            }
            File newFile = new File(FileUtils.getCacheRootDir() + dirPath + File.separator + fileName);
            // createNewFile returns false without throwing when the file exists. The
            // FileOutputStream below then truncates the file, so existing content is replaced.
            newFile.createNewFile();
            file = newFile;
            os = new FileOutputStream(file);
            int count = 0;
            byte[] buf = new byte[4096];
            while ((count = is.read(buf)) != -1) {
                os.write(buf, 0, count);
            }
            os.flush();
        } catch (Exception e) {
            LogUtils.logError("TAG", "写数据异常");
            e.printStackTrace();
            if (file != null) {
                file.delete();
                file = null;
            }
        } finally {
            try {
                // os is still null when the failure happened before it was opened; the resulting
                // NullPointerException is caught and only logged.
                os.close();
            } catch (Exception e) {
                LogUtils.logError("TAG", "write2SDFromInput:" + e);
            }
        }
        return file;
    }

    /**
     * Same check-then-download flow as getOrDownloadFile, but on the external-storage layout
     * storageRootDir + path + separator + fileName; returns "" on any failure.
     */
    public static String getOrDownloadSdFile(String urlStr, String path, String fileName){

        LogUtils.logError("TAG", "path:" + path + "  fileName:" + fileName + "    :" + isSdFileExists(fileName, path) + " urlStr:" + urlStr);
        String resultfilePathstr = "";
        try {
            if (isSdFileExists(fileName, path)) {
                File resultFile = new File(storageRootDir + path + File.separator + fileName);
                resultfilePathstr = resultFile.getAbsolutePath();
                LogUtils.logError("TAG", "isFileExist path:" + resultfilePathstr);
            } else {
                InputStream fileInput = FileUtils.openUrlStream(urlStr);
                File resultFile = FileUtils.writeSdFile(fileName, path, fileInput);
                if (resultFile != null) {
                    resultfilePathstr = resultFile.getAbsolutePath();
                    LogUtils.logError("TAG", "resultFile:" + resultfilePathstr);
                }
            }
        }catch (Exception ex){
            LogUtils.logError("TAG","读写数据异常:");
            ex.printStackTrace();
        }
        return resultfilePathstr;
    }

    /**
     * The cast requires an http or https URL. getInputStream connects and throws IOException for
     * error responses, so callers get either the response body stream or an exception.
     */
    public static InputStream openUrlStream(String url) throws IOException {
        URL fileUrl = new URL(url);
        HttpURLConnection uc = (HttpURLConnection) fileUrl.openConnection();
        return uc.getInputStream();
    }

    public static File createSdFile(String fileName, String path) throws IOException {
        File file = new File(storageRootDir + path + File.separator + fileName);
        // createNewFile throws IOException when the parent folder does not exist, which is why
        // writeSdFile calls createSdDir first.
        file.createNewFile();
        return file;
    }

    public static File createSdDir(String dirName) throws IOException {
        File dir = new File(storageRootDir + dirName);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    public static boolean isSdFileExists(String fileName, String path) {
        File file = new File(storageRootDir + path + File.separator + fileName);
        return file.exists();
    }

    public static String getSdFilePath(String fileName, String path) {
        return storageRootDir + path + File.separator + fileName;
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath 文件路径
     */
    public static boolean fileExists(String filePath) {
        File f = new File(filePath);
        return f.exists();
    }

    /**
     * Mirrors writeCacheFile on external storage. It creates the folder and file, copies the
     * stream in 4096-byte chunks, and on failure deletes the partial file and returns null. The
     * input stream is left open.
     */
    public static File writeSdFile(String fileName, String path, final InputStream is) {
        File file = null;
        OutputStream os = null;
        try {
            FileUtils.createSdDir(path);
            file = FileUtils.createSdFile(fileName, path);
            os = new FileOutputStream(file);
            int count = 0;
            byte[] buf = new byte[4096];
            while ((count = is.read(buf)) != -1) {
                os.write(buf, 0, count);
            }
            os.flush();
        } catch (Exception e) {
            LogUtils.logError("TAG", "写数据异常");
            e.printStackTrace();
            if (file != null) {
                file.delete();
                file = null;
            }
        } finally {
            try {
                os.close();
            } catch (Exception e) {
                LogUtils.logError("TAG", "write2SDFromInput:" + e);
            }
        }
        return file;
    }

    /**
     * 递归的删除某些文件
     *
     * @param fileName 待删除的文件
     */
    public static void deleteRecursive(String fileName) {

        try {
            File file = new File(fileName);

            if (file.exists()) {
                // Children are deleted first because File.delete fails on a non-empty directory;
                // the delete after this block then removes the emptied directory.
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    // listFiles can return null here; the exception is caught, so the directory
                    // itself is not deleted.
                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursive(files[i].getAbsolutePath());
                    }
                }
                file.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * fileName is relative to the assets root; a missing asset makes open throw, and null is
     * returned.
     */
    public static Bitmap loadAssetBitmap(String fileName, Context context) { // 从
        // assets
        // 中的固定路径下

        AssetManager am = context.getResources().getAssets();
        Bitmap image = null;
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return image;
    }

    /**
     * 获取文件目录大小（单位是byte,相当于b）
     */
    public static long getFolderSize(File folderPath) {
        long size = 0;
        try {
            // Adds file lengths in bytes, recursing into subfolders. A folder that cannot be
            // listed makes listFiles return null; the exception is caught and that folder adds 0,
            // so the total can come up short rather than failing.
            File[] fileList = folderPath.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 转换文件大小
     */

    public static String formatFileSize(double fileS) {

        String fileSizeString = "";

        // Units step by 1024, with two decimals rounded half-up. 500 gives "500.0Byte(s)" because
        // the double is printed as is, 1536 gives "1.50KB" and 1048576 gives "1.00MB".
        if (fileS/1024 < 1) {
            fileSizeString = fileS + "Byte(s)";
        } else if (fileS/1024/1024<1) {
            BigDecimal decimal = new BigDecimal(Double.toString(fileS/1024)).setScale(2, BigDecimal.ROUND_HALF_UP);
            fileSizeString = decimal.toPlainString() + "KB";
        } else if (fileS/1024/1024/1024<1) {
            BigDecimal decimal = new BigDecimal(Double.toString(fileS/1024/1024)).setScale(2, BigDecimal.ROUND_HALF_UP);
            fileSizeString = decimal.toPlainString() + "MB";
        } else if (fileS/1024/1024/1024/1024<1) {
            BigDecimal decimal = new BigDecimal(Double.toString(fileS/1024/1024/1024)).setScale(2, BigDecimal.ROUND_HALF_UP);
            fileSizeString = decimal.toPlainString() + "GB";
        } else {
            BigDecimal decimal = new BigDecimal(fileS/1024/1024/1024/1024).setScale(2, BigDecimal.ROUND_HALF_UP);
            fileSizeString = decimal.toPlainString() + "TB";
        }
        return fileSizeString;
    }

}
