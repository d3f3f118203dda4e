/*
 * Wraps an existing ThemeVo in a separate ThemeVo subtype that keeps the original in themeVo.
 */
package com.beltezo.biz.main.accountbook.theme.data.model

import com.beltezo.model.ThemeVo

class BigThemeVo constructor(val themeVo: ThemeVo) : ThemeVo()
