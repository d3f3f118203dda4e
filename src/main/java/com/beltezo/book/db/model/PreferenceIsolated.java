package com.beltezo.book.db.model;

/**
 * 账本偏好设置的一行（t_preference_isolated：FID、FKey、FValue、FCreateTime、FLastModifyTime、clientId），与 t_preference 的行同形。
 */
public class PreferenceIsolated extends Preference {
}
