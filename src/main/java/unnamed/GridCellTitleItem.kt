package unnamed

/**
 * The titled header of a grid section in GridCellGroupLayout (GridCellTitleItemViewProvider shows
 * its title).
 */
class GridCellTitleItem(val title: String) : GridSectionHeader()
