/*
 * Gathers file helpers for cached bitmaps and for assets that are downloaded or unzipped onto
 * external storage. loadBitmap decodes a file once and serves later calls from the shared
 * BitmapLruCache. unzipStream can rename .png entries to .pn, and listImageFiles lists both
 * extensions in numeric order. Paths are built as storageRootDir plus a second-level directory
 * plus a file name, and resolveLocalPath downloads through openUrlStream and writeStreamToFile
 * only when that path is absent.
 */
package com.talletia.zgtclive.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

    public final static String storageRootPath =  Environment.getExternalStorageDirectory().getPath();
    /**
     * Ends with a separator, so path builders append a directory name directly; storageRootPath
     * has no trailing separator.
     */
    public static String storageRootDir = Environment.getExternalStorageDirectory()+ File.separator;

    /**
     * 获取bitmap从本地，先从本地缓存中查找，如果没有，则加载到内存中
     */
    public static Bitmap loadBitmap(String bitmapPath){
        Bitmap bitmap=null;
        if(bitmapPath==null||bitmapPath.length()<=0){
            return bitmap;
        }
        // containsBitmap does a full get, so a hit is looked up twice and both lookups mark it
        // most recently used.
        if(BitmapCacheManager.getInstance().getBitmapCache().containsBitmap(bitmapPath)){
            bitmap=BitmapCacheManager.getInstance().getBitmapCache().getBitmap(bitmapPath);

        }else{//内存中没有数据，加载数据到内存中
            File file = new File(bitmapPath);
            if (!file.exists())
                return bitmap;
            // Default options decode at full resolution, so the cache entry costs the whole pixel
            // buffer.
            BitmapFactory.Options options = new BitmapFactory.Options();
            FileInputStream fileInputStream=null;
            try {
                fileInputStream=new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (fileInputStream != null) {
                try {
                    Bitmap decoded=BitmapFactory.decodeFileDescriptor(fileInputStream
                            .getFD(), null, options);
                    // A failed decode returns null and is not cached, so the next call reads the
                    // file again.
                    if (decoded != null) {//加载成功，将其放入缓存中

                        // The result is read back from the cache rather than taken from decoded. A
                        // bitmap larger than the whole budget is evicted and recycled during this
                        // put, so the read-back returns null.
                        BitmapCacheManager.getInstance().getBitmapCache().putBitmap(bitmapPath, decoded);
                    }
                } catch (Exception e) {
                    Logger.logErrorWithTag("msg", Log.getStackTraceString(e));
                    return bitmap;
                } finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            //从缓存中读取结果
            bitmap=BitmapCacheManager.getInstance().getBitmapCache().getBitmap(bitmapPath);
        }
        return bitmap;
    }

    public static boolean unzipFile(File zipFile,File desPath,boolean isReName) throws IOException {
        // A FileNotFoundException from opening propagates to the caller. Otherwise unzipStream
        // closes this stream, because closing the ZipInputStream closes the stream it wraps.
        InputStream inputStream=new FileInputStream(zipFile);
        return unzipStream(inputStream,desPath,isReName);
    }

    /**
     * 解压文件到指定的目录
     *
     * @param unZipIn       需要解压的文件
     * @param desPathDir    解压到的目录
     */
    public static boolean unzipStream(InputStream unZipIn,File desPathDir,boolean isReName) throws IOException {
        // Returns true only when every entry was read through. An exception partway returns false
        // and leaves already-written files in place, and only a failing final close throws.
        boolean result=false;
        ZipInputStream unZipInputStream = null;
        try {
            unZipInputStream = new ZipInputStream(unZipIn);

            ZipEntry zipEntry = null;
            int count ;
            /*
             * 我们以zipEntry为单位，一个一个地读取。如果是文件，就写到本地文件系统；如果是文件夹，就在本地创建文件夹。
             */
            byte[] buffer = new byte[8192];
            while ((zipEntry = unZipInputStream.getNextEntry()) != null) {

                String unzipFileName = zipEntry.getName();
                // replace changes every ".png" in the name, so "anim/3.png" becomes "anim/3.pn";
                // subdirectory parts of the name are kept.
                if(isReName&&!TextUtils.isEmpty(unzipFileName)&&unzipFileName.endsWith(".png")){
                    unzipFileName= unzipFileName.replace(".png",".pn");
                }

                // Canonical paths resolve ".." and links, so an entry like "../x" falls outside
                // desPathDir and is skipped. The trailing separator also rejects a sibling such as
                // "out2" beside "out", and an entry resolving to desPathDir itself.
                File entryFile = new File(desPathDir, unzipFileName);
                // 跳过指向目标目录之外的条目
                if (!entryFile.getCanonicalPath().startsWith(desPathDir.getCanonicalPath() + File.separator)) {
                    unZipInputStream.closeEntry();
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    entryFile.mkdirs();
                } else {
                    // 确保父文件夹存在
                    File file = entryFile.getParentFile();
                    // Parents are created for each file too, since an archive need not list
                    // directory entries before their files.
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // This truncates an existing file of the same name; read returns -1 at the end
                    // of the current entry, not of the archive.
                    FileOutputStream fileOutputStream = new FileOutputStream(entryFile);
                    try {
                        while ((count = unZipInputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, count);
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                }
                unZipInputStream.closeEntry();
            }
            result=true;
        } catch (Exception e) {
            result=false;
            e.printStackTrace();
        } finally {
            if (unZipInputStream != null) {
                unZipInputStream.close();
            }
        }
        return  result;
    }

    /**
     * 取文件夹下面的所有的图片
     */
    public static List<String> listImageFiles(String filePath, boolean isFullPath) {
        List<String> imageFileListFix = new ArrayList<>();
        File dirFile = new File(filePath);
        // listFiles gives null when the path is not a readable directory; the loop then throws
        // inside the try and an empty list is returned.
        File[] mapFiles = dirFile.listFiles();
        if (mapFiles != null) {
            Logger.logError("files size" + mapFiles.length);

        } else {
            Logger.logError("files is null");
        }
        try {

            // Only direct children are scanned and subdirectories are skipped; the extension test
            // trims the name and ignores case.
            for (int i = 0; i < mapFiles.length; i++) {
                if (mapFiles[i].isDirectory()) {

                } else {
                    String fileName = mapFiles[i].getName();
                    Logger.logErrorWithTag("File", "name" + fileName);
                    if (fileName.trim().toLowerCase().endsWith(".png")||fileName.trim().toLowerCase().endsWith(".pn")) {
                        imageFileListFix.add(fileName);
                    }
                }
            }

            // 按文件名中的数字排序
            Collections.sort(imageFileListFix, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByNumber((String) o1, (String) o2);
                }



                // The number is the text between the last "/" and the extension, so "10.png" and
                // "2.pn" compare as 10 and 2 and "2.pn" comes first, unlike string order. A stem
                // that isn't an integer throws NumberFormatException, and the outer catch then
                // skips the full-path step, so bare names are returned.
                public int compareByNumber(String file1,String file2){
                    String id1;
                    String id2;
                    if(file1.endsWith(".pn")){
                         id1 = file1.substring(file1.lastIndexOf("/") + 1, file1.lastIndexOf(".pn"));
                    }else{
                         id1 = file1.substring(file1.lastIndexOf("/") + 1, file1.lastIndexOf(".png"));
                    }
                    if(file2.endsWith(".pn")){
                          id2 = file2.substring(file2.lastIndexOf("/") + 1, file2.lastIndexOf(".pn"));
                    }else{
                           id2 = file2.substring(file2.lastIndexOf("/") + 1, file2.lastIndexOf(".png"));
                    }


                    return Integer.valueOf(id1).compareTo(Integer.valueOf(id2));
                }

            });

            // This joins filePath and the name with a separator, so "/sdcard/gift" and "3.pn" give
            // "/sdcard/gift/3.pn".
            if(isFullPath){
                for (int i = 0; i < imageFileListFix.size(); i++) {
                    String fileSimpleName = imageFileListFix.get(i);
                    fileSimpleName = filePath + File.separator + fileSimpleName;
                    imageFileListFix.set(i, fileSimpleName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            Logger.logErrorWithTag("File", "name" + filePath);
        }

        return imageFileListFix;
    }


    public static String resolveLocalPath(String networkUrl, String secondDirName,String fileName) {
        // Stays "" when the download or the write fails; an existing file is reused without
        // checking its content.
        String resultPath="";
        try {
            if(fileExists(fileName, secondDirName)){
                //已经存在，直接返回
                resultPath=new File(storageRootDir+secondDirName+File.separator+fileName).getAbsolutePath();
            }else{
                //不存在获取流写入

                //获取url流
                InputStream inputStream=openUrlStream(networkUrl);
                //往文件里面写入
                File file=writeStreamToFile(fileName,secondDirName,inputStream);
                // writeStreamToFile returns null after deleting a partial file, so resultPath
                // stays empty.
                if(file!=null){
                    resultPath=file.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            Logger.logErrorWithTag("TAG", "读写数据异常:");
            e.printStackTrace();
        }
        return resultPath;
    }

    /**
     * Uses a default GET connection; an HTTP error status makes getInputStream throw an
     * IOException, which resolveLocalPath catches.
     */
    public static InputStream openUrlStream(String url) throws IOException {
        // 获取URL
        URL urlGet = new URL(url);
        // 打开连接
        HttpURLConnection con = (HttpURLConnection) urlGet.openConnection();

        // 返回连接接管流
        return con.getInputStream();
    }

    public  static  File createFile(String fileName,String secondDirName) throws IOException {

        File file = new File(storageRootDir + secondDirName + File.separator + fileName);
        // createNewFile returns false for an existing file and leaves it untouched, and the File
        // is returned either way; a missing directory makes it throw IOException.
        file.createNewFile();

        return file;
    }

    public static File ensureDir(String dirName) throws IOException {

        File file = new File(storageRootDir +dirName + File.separator);
        if (!file.exists()) {
            // mkdir creates only the last level, so the parent of dirName must already exist; the
            // File is returned even if creation fails.
            file.mkdir();
        }

        return file;
    }

    /**
     * Returns the absolute path of the jpgift folder under storageRootDir, creating it if needed,
     * or "" if that throws.
     */
    public static String getJpgiftDirPath(){
        try {
            File file=ensureDir("jpgift");
            if(file!=null){
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static boolean fileExists(String fileName,String secondDirName) {

        File file = new File(storageRootDir + secondDirName + File.separator + fileName);

        return file.exists();
    }

    /**
     * Returns false when the path is absent and also when building the File throws, for example
     * with a null pathName.
     */
    public static boolean pathExists(String pathName) {
        boolean isExist =false;
        try {
            File file = new File(pathName);
            isExist= file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            return isExist;
        }

    }

    /**
     * Returns the File, or null if it could not be created or copying stopped partway, in which
     * case the partial file is deleted.
     * Closing in is left to the caller.
     */
    public static File writeStreamToFile(String fileName,String secondDirPath, InputStream in)  {

        File file = null;

        OutputStream out = null;
        try {
            ensureDir(secondDirPath);
            file =createFile(fileName,secondDirPath);
            // Opening truncates any file already at that path, so an earlier download is
            // overwritten rather than appended to.
            out = new FileOutputStream(file);

            int len;

            byte[] bytes = new byte[4096];

            while ((len = in.read(bytes)) != -1) {

                out.write(bytes, 0, len);

            }

            out.flush();

        } catch (Exception e) {
            Logger.logErrorWithTag("TAG", "写数据异常");
            e.printStackTrace();
            if (file != null) {
                file.delete();
                file = null;
            }
        } finally {
            try {
                out.close();
            } catch (Exception e) {
                Logger.logErrorWithTag("TAG", "write2SDFromInput:"+e);
            }
        }

        return file;
    }


}
