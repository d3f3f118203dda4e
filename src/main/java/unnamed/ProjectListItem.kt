/*
 * Turns a ProjectEntry into a checkable list row with a name, an id, a signed balance text and one
 * of three icon forms. With no icon name, it shows a letter avatar. With a known icon name, it
 * sets colorValue. With an unknown icon name, it shows a letter avatar plus a resolved icon path.
 */
package unnamed

import android.graphics.drawable.Drawable
import com.beltezo.trans.R

class ProjectListItem(project: ProjectEntry, position: Int) : CheckableItem {
    val projectName: String?
    val timestamp: Long
    private val balance: Double?
    private val isDefault: Boolean
    override var isChecked: Boolean = false
    
    val balanceText: String
    val icon: Drawable?
    val iconText: String?
    val colorValue: Int?
    
    val projectId: Long
    
    init {
        val vo = project.project
        projectName = vo?.name
        val iconName = vo?.iconName
        balance = vo?.balance
        // Counts as the default only when the project exists and its status is 1.
        isDefault = vo != null && vo.status == 1
        // timestamp takes the entry's projectId, not a time value.
        timestamp = project.projectId
        projectId = vo?.id ?: 0
        
        // A null balance or a missing project shows "0.00".
        balanceText = balance?.let { MoneyFormatUtil.formatMoneySigned(it) } ?: "0.00"
        
        if (iconName.isNullOrEmpty()) {
            // The initial is the first character of the name, or a fallback string resource when
            // the name is null or empty.
            val initial = if (projectName.isNullOrEmpty()) {
                BaseApplication.application.getString(R.string.trans_common_res_id_202)
            } else {
                projectName.substring(0, 1)
            }
            
            // position is passed to the avatar along with the initial.
            icon = LetterAvatarDrawable(BaseApplication.application, initial, position)
            iconText = null
            colorValue = null
        } else {
            if (IconResources.containsIcon(iconName)) {
                // A known icon stores the resource id in colorValue and leaves icon and iconText
                // null.
                colorValue = IconResources.getIconResId(iconName)
                icon = null
                iconText = null
            } else {
                val initial = if (projectName.isNullOrEmpty()) {
                    BaseApplication.application.getString(R.string.trans_common_res_id_202)
                } else {
                    projectName.substring(0, 1)
                }
                
                icon = LetterAvatarDrawable(BaseApplication.application, initial, position)
                iconText = BasicDataIconHelper.resolveIconPath(iconName)
                colorValue = null
            }
        }
    }
}
