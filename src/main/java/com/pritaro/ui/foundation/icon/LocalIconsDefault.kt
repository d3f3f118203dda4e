/*
 * Supplies the DrawableResources object itself as the default value on every call.
 */
package com.pritaro.ui.foundation.icon

import unnamed.DrawableResources

// LocalIcons 的默认值
private object LocalIconsDefault : () -> DrawableResources
{
    override fun invoke(): DrawableResources = DrawableResources
}
