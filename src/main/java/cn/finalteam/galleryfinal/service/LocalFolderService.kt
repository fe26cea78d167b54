/*
 * Walks device storage to collect the directories that hold video, image or audio files and stores
 * each list in shared preferences as a JSON array. start packs two string extras under
 * package-qualified keys and starts the service, and onHandleIntent reads them back on the
 * IntentService worker thread. scanMediaFolders chooses a root, clears the three stored keys, lets
 * checkDir fill the three HashSets recursively and then serializes each set under imageDir,
 * videoDir and audioDir. isContains is a second walk that records folders through saveLocalPath
 * and does not descend into any directory with more than 200 entries.
 */
package cn.finalteam.galleryfinal.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment

import com.landenix.framework.app.Ioc
import com.ixrevo.Utils.SpUtils

import java.io.File

import me.rosuh.filepicker.filetype.AudioFileType
import me.rosuh.filepicker.filetype.ImageFileType
import me.rosuh.filepicker.filetype.VideoFileType

import org.json.JSONArray

class LocalFolderService : IntentService("LocalFolderService") {

    override fun onHandleIntent(intent: Intent?) {
        if (intent != null) {
            val param1 = intent.getStringExtra(EXTRA_PARAM1)
        }
        if (intent != null) {
            val param2 = intent.getStringExtra(EXTRA_PARAM2)
        }
    }

    private fun scanMediaFolders(param1: String, param2: String) {
        var path: File? = null
        // getExternalFilesDir can return null when shared storage is unavailable; path then stays
        // null below API 30 and the scan is skipped.
        val externalFilesDir: File? = baseContext.getExternalFilesDir(null)
        if (externalFilesDir != null) {
            path = externalFilesDir.absoluteFile
        }


        // On API 30 and above the root is replaced by the whole external storage directory,
        // whatever the app-specific directory was.
        if (Build.VERSION.SDK_INT >= 30) {
            path = Environment.getExternalStorageDirectory()
        }

        if (path != null) {
            if (path.isDirectory) {
                // The stored lists are removed before the walk, but the sets are not cleared, so
                // entries this instance collected earlier are written again.
                SpUtils.remove(Ioc.getIoc().application, "videoDir")
                SpUtils.remove(Ioc.getIoc().application, "imageDir")
                SpUtils.remove(Ioc.getIoc().application, "audioDir")
                checkDir(path)
                // Each set becomes a JSON array of path strings; HashSet order is unspecified, so
                // the stored order can differ between runs.
                var array = JSONArray()
                var iterator = imageDir.iterator()
                while (iterator.hasNext()) {
                    array.put(iterator.next())
                }
                SpUtils.put(Ioc.getIoc().application, "imageDir", array.toString())

                array = JSONArray()
                iterator = videoDir.iterator()
                while (iterator.hasNext()) {
                    array.put(iterator.next())
                }
                SpUtils.put(Ioc.getIoc().application, "videoDir", array.toString())
                //保存视频目录

                array = JSONArray()
                iterator = audioDir.iterator()
                while (iterator.hasNext()) {
                    array.put(iterator.next())
                }
                //保存音频目录
                SpUtils.put(Ioc.getIoc().application, "audioDir", array.toString())
            }
        }

    }

    /**
     * Depth-first walk in which each file is tested as video, then image, then audio; the first
     * match adds the parent directory to that set, so a folder with many matching files is stored
     * once.
     */
    private fun checkDir(path: File?) {
        if (path == null)
            return
        val name = path.name
        val parent = path.parent
        if (path.isFile) {
            val imageFile = VideoFileType()
            if (imageFile.verify(name)) {
                videoDir.add(parent)
            }else{
                val imageFile = ImageFileType()
                if (imageFile.verify(name)) {
                    imageDir.add(parent)
                }else{
                    val imageFile = AudioFileType()
                    if (imageFile.verify(name)) {
                        audioDir.add(parent)
                    }
                }
            }
        } else {
            // listFiles gives null for unreadable directories, and those are skipped without
            // error.
            val listFiles: Array<File>? = path.listFiles()
            if (listFiles != null) {
                for (file in listFiles) {
                    checkDir(file)
                }
            }
        }
    }

    /**
     *判断文件夹下是否包含视频 图片
     */
    private fun isContains(path: File?): Boolean {
        // Result is true when the path is a matching media file or, under the 200-entry rule, a
        // directory counted as containing one; parent folders are recorded along the way.
        var result = false
        if (path != null) {
            if (path.isFile) { //单文件则判断文件
                val imageFile = VideoFileType()
                if (imageFile.verify(path.name)) {
                    val parent = path.parent
                    saveLocalPath(parent, "videoDir")
                    result = true
                } else {
                    val imageFile = ImageFileType()
                    if (imageFile.verify(path.name)) {
                        val parent = path.parent
                        saveLocalPath(parent, "imageDir")
                        result = true
                    } else {
                        val imageFile = AudioFileType()
                        if (imageFile.verify(path.name)) {
                            val parent = path.parent
                            saveLocalPath(parent, "audioDir")
                            result = true
                        }
                    }
                }
            } else if (path.isDirectory) { //文件夹则遍历检测
                val listFiles: Array<File>? = path.listFiles()
                // An empty or unreadable directory yields false.
                if (null == listFiles || listFiles.size <= 0) {
                    result = false
                } else if (listFiles.size <= 200) {
                    // the result reflects the last child checked
                    for (childPath in listFiles) {
                        val fileIsImage = isContains(childPath)
                        result = fileIsImage
                        if (fileIsImage) {
                            if (childPath.isFile) {
                            }
                        }
                    }
                } else {
                    // A directory with more than 200 entries is not opened; its own path is
                    // recorded under all three kinds and it counts as a match.
                    val absolutePath = path.absolutePath
                    saveLocalPath(absolutePath, "videoDir")
                    saveLocalPath(absolutePath, "imageDir")
                    saveLocalPath(absolutePath, "audioDir")
                    result = true
                }
            }
        }
        return result
    }

    /**
     * 则保本地文件夹文件夹
     */
    private fun saveLocalPath(filePath: String, key:String) {
        // The key selects the set; an unrecognised key adds nothing.
        if ("imageDir" == key) {
            imageDir.add(filePath)
        }else
            if ("videoDir" == key) {
                videoDir.add(filePath)
            }else
                if ("audioDir" == key) {
                    audioDir.add(filePath)
                }
    }

    companion object {
        /**
         * Lets Java callers write LocalFolderService.start(...).
         */
        @JvmStatic
        fun start(context: Context, param1: String, param2: String) {
            // The action and extra keys are private constants, so this is the only shown way to
            // build a matching intent.
            val intent = Intent(context, LocalFolderService::class.java).apply {
                action = ACTION_FOO
                putExtra(EXTRA_PARAM1, param1)
                putExtra(EXTRA_PARAM2, param2)
            }
            context.startService(intent)
        }

        private const val ACTION_FOO = "cn.finalteam.galleryfinal.service.action.FOO"
        private const val EXTRA_PARAM1 = "cn.finalteam.galleryfinal.service.extra.PARAM1"
        private const val EXTRA_PARAM2 = "cn.finalteam.galleryfinal.service.extra.PARAM2"
    }
    /**
     * Filled during a walk and read afterwards for serialization; as sets, they collapse duplicate
     * folder paths.
     */
    val videoDir = HashSet<String>() //保存视频目录
    val imageDir = HashSet<String>() //保存图片目录
    val audioDir = HashSet<String>() //保存音频目录
}
