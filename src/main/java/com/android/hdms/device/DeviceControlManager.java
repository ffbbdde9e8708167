package com.android.hdms.device;

import android.graphics.Bitmap;

import com.android.hdms.base.DeviceBaseManager;

import java.util.List;

/**
 * Every method of this class throws RuntimeException("Stub!") before touching its arguments, so
 * callers get that exception instead of a result, even for empty, null or invalid input.
 */
public class DeviceControlManager extends DeviceBaseManager {
    @Override
    public void release() {
        // Also throws, so calling release through a DeviceBaseManager reference fails the same
        // way.
        throw new RuntimeException("Stub!");
    }

    /**
     * 关机
     */
    public void powerOff() {
        throw new RuntimeException("Stub!");
    }

    /**
     * 重启设备
     */
    public void restart() {
        throw new RuntimeException("Stub!");
    }

    /**
     * 清除数据
     */
    public void wipeData() {
        throw new RuntimeException("Stub!");
    }

    /**
     * 检查debug版本Root模式
     * @return 是否root
     */
    public boolean isRooted() {
        throw new RuntimeException("Stub!");
    }

    /**
     * Throws rather than returning defaultValue, even when the key is absent.
     */
    public String getSystemProperty(String key, String defaultValue) {
        throw new RuntimeException("Stub!");
    }

    public void setSystemProperty(String key, String value) {
        throw new RuntimeException("Stub!");
    }

    /**
     * @return 获取机器序列号
     */
    public String getDeviceSN() {
        throw new RuntimeException("Stub!");
    }

    /**
     * 定位模式
     *
     * @param mode 定位模式
     */
    public void setGpsMode(int mode) {
        throw new RuntimeException("Stub!");
    }

    /**
     * 设置默认启动应用
     *
     * @param packageName 包名 （例 com.android.settings）
     * @param className   activity名 （例 com.android.settings.HomeShortcuts）
     */
    public void setDefaultLauncher(String packageName, String className) {
        throw new RuntimeException("Stub!");
    }

    /**
     * 清除默认启动应用
     */
    public void clearDefaultLauncher() {
        throw new RuntimeException("Stub!");
    }

    /**
     * 截屏
     *
     * @return 屏幕截图
     */
    public Bitmap captureScreen() {
        // No Bitmap, not even null, is ever returned; the call always throws.
        throw new RuntimeException("Stub!");
    }

    /**
     * 设置滑动锁屏
     *
     * @param status 开启或关闭滑动锁屏
     * @return status 是否设置成功
     */
    public boolean setScreenLockNone(boolean status) {
        throw new RuntimeException("Stub!");
    }

    /**
     * 设置PIN锁屏
     *
     * @param pin 设置PIN锁码
     * @return status 是否设置成功
     */
    public boolean setScreenLockPIN(String pin) {
        throw new RuntimeException("Stub!");
    }

    /**
     * 设置密码锁屏
     *
     * @param password 设置锁屏密码
     * @return status 是否设置成功
     */
    public boolean setScreenLockPassword(String password) {
        throw new RuntimeException("Stub!");
    }

    /**
     * 设置锁屏九宫格
     *
     * @param pattern 设置锁屏九宫格
     * @return status 是否设置成功
     */
    public boolean setScreenLockPattern(String pattern) {
        throw new RuntimeException("Stub!");
    }

    /**
     * 设置隐藏应用
     *
     * @param packageName 包名
     * @return status 是否设置成功
     */
    public boolean setHideAppIcon(List<String> packageName) {
        // The list is never read: null, empty or duplicate package names all end in the same
        // exception.
        throw new RuntimeException("Stub!");
    }

    /**
     * 取消隐藏应用
     *
     * @param packageName 包名
     * @return status 是否取消成功
     */
    public boolean deleteHideAppIcon(List<String> packageName) {
        throw new RuntimeException("Stub!");
    }

    /**
     * 获取隐藏应用
     *
     * @return 隐藏应用列表
     */
    public List<String> getHideAppIcon() {
        throw new RuntimeException("Stub!");
    }

    /**
     * 设置NTP授时服务器地址
     *
     * @param address 服务器地址
     */
    public void setNtpServerAdd(String address) {
        throw new RuntimeException("Stub!");
    }

    /**
     * 设置时区
     *
     * @param timezone 时区字段（例 Etc/GMT-8，设置8时区）
     */
    public void setTimeZone(String timezone) {
        // In the Etc zones the sign is inverted, so Etc/GMT-8 is UTC+8, eight hours ahead of UTC.
        throw new RuntimeException("Stub!");
    }

    /**
     * 设置系统时间
     *
     * @param millis 系统时间
     */
    public void setSystemTime(long millis) {
        throw new RuntimeException("Stub!");
    }

    /**
     * 开启关闭电筒灯
     * @param enable 状态
     */
    public void setTorchEnable(boolean enable) {
        throw new RuntimeException("Stub!");
    }

    /**
     * 向Pogo口写入数据
     * @param msg 指令
     * @return 是否写入成功
     */
    public boolean writeToPogo(String msg) {
        throw new RuntimeException("Stub!");
    }

    /**
     * 从Pogo口读取数据
     * @return 返回读取数据
     */
    public String readFromPogo() {
        throw new RuntimeException("Stub!");
    }
}
