/*
 * Runs book-content locking in a background IntentService. Callers use lock(), which may reset the
 * stored timing and then restarts the service with the book id, content id and lock flag.
 * onHandleIntent either unlocks or calls checkAndScheduleLock. That method asks the BookRepository
 * to lock for the remaining time, records the lock in the shared BookLockUtils map and in SpUtils,
 * and schedules an alarm to renew it. Results are posted through EventBus as a LockResultBean with
 * a status code: 1 locked, 2 failed, 3 time used up, 4 unlocked.
 */
package com.ixrevo.service

import android.app.ActivityManager
import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.landenix.framework.app.Ioc
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.util.StringUtils
import com.ixrevo.Utils.Logger
import com.ixrevo.Utils.SpUtils
import com.ixrevo.bean.LockBean
import com.ixrevo.bean.LockResultBean
import com.ixrevo.model.BookRepository
import com.ixrevo.model.impl.BookModle
import com.ixrevo.utils.AlarmScheduler
import com.ixrevo.utils.BookLockUtils

class BookLockService : IntentService("BookLockService") {
    /**
     * Assigned in onCreate; calls made through it are skipped while it is null.
     */
    private var bookModel: BookRepository? = null

    companion object {
        /**
         * Reports whether a running service has exactly the given class name, by scanning the
         * ActivityManager list of running services.
         */
        fun isRunService(context: Context, serviceName: String): Boolean {
            var isRun = false
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val serviceList = activityManager.getRunningServices(Integer.MAX_VALUE)
            for (serviceInfo in serviceList) {

                if (serviceName == serviceInfo.service.className) {

                    isRun = true

                    break

                }

            }

            return isRun
        }
        /**
         * Starting a lock clears the three stored timing values, so the next checkAndScheduleLock
         * treats it as a first lock and opens a new time window. A running instance is stopped
         * before the new start.
         */
        @JvmStatic fun lock(context: Context,book_id:Long,content_id:Long,lock:Boolean) {
            if(lock)
            {
                //加锁时重新记时
                SpUtils.put(Ioc.getIoc().application, "SpaceBookOpTime", 0L)
                SpUtils.put(Ioc.getIoc().application, "SpaceLockMaxTime", 0L)
                SpUtils.put(Ioc.getIoc().application, "SpaceLockFirstMaxTime", 0L)

            }
            val intent = Intent(context, BookLockService::class.java)
            intent.action = BookLockService.ACTION_FOO
            intent.putExtra(BookLockService.EXTRA_PARAM1,book_id)
            intent.putExtra(BookLockService.EXTRA_PARAM2,content_id)
            intent.putExtra(BookLockService.EXTRA_PARAM3,lock)

            if(BookLockService.isRunService(context,BookLockService::class.java.name))
            {
                context.stopService(intent)
            }
            context.startService(intent)
        }


        private val ACTION_FOO = "com.ixrevo.service.action.FOO"

        private val EXTRA_PARAM1 = "com.ixrevo.service.extra.PARAM1"
        private val EXTRA_PARAM2 = "com.ixrevo.service.extra.PARAM2"
        private val EXTRA_PARAM3 = "com.ixrevo.service.extra.PARAM3"


    }

    override fun onCreate() {
        super.onCreate()
        bookModel = BookModle(Ioc.getIoc().application)

    }
    override fun onDestroy() {
        super.onDestroy()
        Logger.error("Tag","params=onDestroy")
    }

    protected override fun onHandleIntent(intent: Intent?) {
        val action = intent?.action
        if (intent != null && action != null) {
            when (action) {
                ACTION_FOO -> {
                    // Missing extras fall back to -1, -10000 and locking; a book id below zero
                    // makes unlockContent do nothing.
                    val book_id = intent.getLongExtra(EXTRA_PARAM1, -1)
                    val content_id = intent.getLongExtra(EXTRA_PARAM2, -10000)
                    val lock = intent.getBooleanExtra(EXTRA_PARAM3, true)
                    if (lock) {
                        this.checkAndScheduleLock(book_id,content_id,intent)
                    } else {
                        unlockContent(book_id, content_id)
                        // Status 4 is posted even when nothing was registered as locked.
                        postLockStatus(content_id,book_id,4,"","")
                    }
                }
            }
        }
    }

    /**
     * Computes the remaining allowed lock time in seconds from the stored first max time and the
     * time elapsed since SpaceBookOpTime, then asks the repository to lock for that long.
     * Alarm-driven calls come back here, so each renewal shrinks leftTime until it reaches zero
     * and the lock is released with status 3.
     */
    private fun checkAndScheduleLock(book_id:Long,content_id:Long,intent:Intent) {
        // 获取锁定时间
        var lockOpTime = SpUtils.get(Ioc.getIoc().application, "SpaceBookOpTime", 0L) as Long
        var maxLockTime = SpUtils.get(Ioc.getIoc().application, "SpaceLockMaxTime", 0L) as Long
        var maxLockFirstTime = SpUtils.get(Ioc.getIoc().application, "SpaceLockFirstMaxTime", 0L) as Long
        //如果是第一次加锁
        if (lockOpTime == 0L) {
            lockOpTime = System.currentTimeMillis()
            SpUtils.put(Ioc.getIoc().application, "SpaceBookOpTime", lockOpTime)
        }
        val currentTimeMillis = System.currentTimeMillis()
        // 如果文集锁定时间大于0才计算
        var leftTime = 0L
        if (maxLockFirstTime > 0L) {
            // Seconds left minus a 60 second margin: with a first max of 600 and 300000 ms
            // elapsed, 600 - (300 + 60) = 240. It stays 0 on a first lock, when no max is stored
            // yet.
            leftTime = maxLockFirstTime - ((currentTimeMillis - lockOpTime) / 1000 + 60)
        }
        //如果文集存在锁定时间
        if (maxLockFirstTime > 0L) {
            //1. 文集直到目前为止的锁定时间大于文集所能锁定的最大时间则不再锁定
            if (leftTime <= 0L) {
                AlarmScheduler.cancelAlarm(Ioc.getIoc().application, intent)
                unlockContent(book_id,content_id)
                postLockStatus(content_id,book_id,3,"","")
                stopSelf()
                return
            }

        }

        val cancelIntent = Intent()
        val updateProgress = bookModel?.lockContents(book_id, content_id, leftTime)
        var current_locker = ""
        if (updateProgress != null && updateProgress.t != null) {
            // The result carries the max lock time as text at index 0 and the current holder of
            // the lock at index 1.
            val results = updateProgress.t as Array<String>
            current_locker = results[1]

            val max_time = results[0]

            if (!StringUtils.isEmpty(max_time)) {
                maxLockTime = max_time.toLong()
                if (maxLockTime > 0) {
                    // Only a successful lock with a positive max time is put in lockedSet, which
                    // unlockContent and BookLockUtils.lock use to find what to release.
                    if(updateProgress.isSuccess as Boolean)
                    {
                        //加锁成功
                        var lockKey = BookLockUtils.getInstance().appendLockKey(book_id,content_id)
                        BookLockUtils.getInstance().lockedSet.set(lockKey, LockBean(book_id,content_id))
                    }
                }

                // 第一次，记录锁定时间,以计算到目前为止的总时间
                if (leftTime == 0L) {
                    SpUtils.put(Ioc.getIoc().application, "SpaceLockFirstMaxTime", maxLockTime)
                }
                SpUtils.put(Ioc.getIoc().application, "SpaceLockMaxTime", maxLockTime)
            }

        }

        var isSuccess = updateProgress!!.isSuccess!!

        var errMsg = updateProgress.err_msg
        // Posts status 1 or 2 with the current lock holder and the server message.
        postLockStatus(content_id,book_id,if (isSuccess) 1 else 2,current_locker,errMsg)

        if (!isSuccess) return

        // 提前60秒续锁
        val leave = if (maxLockTime > 0) {
            if (maxLockTime > 60) maxLockTime - 60 else maxLockTime
        } else 0L

        if (leave > 0) {
            val triggerAtMillis = System.currentTimeMillis() + leave * 1000
            // The alarm re-sends the same lock request, which comes back through onHandleIntent
            // into this method.
            val alarmIntent = Intent(Ioc.getIoc().application, BookLockService::class.java)
            alarmIntent.action = BookLockService.ACTION_FOO
            alarmIntent.putExtra(BookLockService.EXTRA_PARAM1,book_id)
            alarmIntent.putExtra(BookLockService.EXTRA_PARAM2,content_id)
            alarmIntent.putExtra(BookLockService.EXTRA_PARAM3, true)

            AlarmScheduler.scheduleAlarm(Ioc.getIoc().application, triggerAtMillis, alarmIntent)
        } else {
            AlarmScheduler.cancelAlarm(Ioc.getIoc().application, cancelIntent)
        }
    }

    /**
     * Wraps the result in a Bundle under the key lock and posts it with the action string that
     * BookLockUtils.lockDialog matches.
     */
    private fun postLockStatus(content_id:Long,book_id:Long,status:Int,current_locker:String,err_msg:String) {
        var intent = Intent()
        var lockBean = LockResultBean()
        lockBean.content_id = content_id
        lockBean.book_id = book_id
        lockBean.status = status
        lockBean.current_locker = current_locker
        lockBean.err_msg = err_msg
        var bundle = Bundle()
        bundle.putParcelable("lock",lockBean)
        intent.putExtra("lock",bundle)
        EventBus.getDefault().post(EventAction("book_content_lock_ststus_change",intent))
    }

    private fun unlockContent(book_id:Long,content_id:Long) {
        Logger.error("Tag","params=unlock")
        // The repository unlock is called only for keys present in lockedSet, so content never
        // locked here causes no unlock call. The key is then dropped.
        if (book_id >= 0L) {
            var keyLock = BookLockUtils.getInstance().appendLockKey(book_id,content_id)
            // 如果以加锁
            if (BookLockUtils.getInstance().lockedSet.containsKey(keyLock)) {
                bookModel?.unlockContents(book_id, content_id)
                BookLockUtils.getInstance().lockedSet.remove(keyLock)
            }

        }
    }
}
