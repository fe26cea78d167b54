/*
 * Inspects image files on disk without fully loading them. One method reads only the bitmap header
 * to work out a file extension from its MIME type. The other checks the file's first and last two
 * bytes for the JPEG start and end markers, and logs any file that does not match.
 */
package com.ixrevo.Utils;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.landenix.framework.app.Ioc;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageFileUtils {

    public static String getImageExtension(String filePath,boolean isDefaultJpg) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置inJustDecodeBounds为true后，decodeFile并不分配空间，此时计算原始图片的长度宽度
        options.inJustDecodeBounds = true;
        // 解码文件，BitMap对象为null，但是能够读到图片信息，如图片大小，格式等，存储到options中
        BitmapFactory.decodeFile(filePath, options);
        // outMimeType stays null when the file cannot be decoded, for example when it is missing
        // or not an image.
        String mimeType =options.outMimeType;
        String imgType = "";
        if(TextUtils.isEmpty(mimeType)){
            if(isDefaultJpg){
                imgType="jpg";
            }
        }else {
            // Drops the leading "image/", which is 6 characters, so "image/png" gives "png".
            imgType=mimeType.substring(6);
        }
        return imgType;
    }

    public static boolean logImageHeader(String imagPath){
        try {
            InputStream is = new FileInputStream(imagPath);
            /*JPEG从起始到01处的字节为文件头，如果前俩位为ff d8,后面俩位为ff d9则该IMAGE为JPEG格式。*/
            int[] head = new int[4];

            head[0] = is.read();
            head[1] = is.read();
            // For a FileInputStream, available() here is the rest of the file, so skipping it
            // minus 2 lands on the last two bytes.
            is.skip(is.available() - 2);//跳转的指定的位置(图片文件头、尾)
            head[2] = is.read();
            head[3] = is.read();
            is.close();
            is.markSupported();//判断此输入流是否支持 mark 和 reset 方法

            StringBuffer tmp =new StringBuffer("");

            //循环输出我们添加到tmp中的内容
            for(int h:head){
                tmp.append(h);
                tmp.append(", ");
            }
            //去除最后的", "
            tmp.delete(tmp.length()-2,tmp.length());
            // Prints the four bytes, for example "255, 216, 255, 217" for a complete JPEG.
            System.out.println(tmp.toString());
            if(!((head[0]==255&&head[1]==216)&&(head[2]==255&&head[3]==217))){
                Logger.writeLogFile(Ioc.getIoc().getApplication(), "imageformat", "imagPath=" + imagPath+"   =="+tmp.toString());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returns true whatever the check finds; the result is only printed and logged.
        return true;
    }
}
