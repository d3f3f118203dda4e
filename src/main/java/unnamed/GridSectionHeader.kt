package unnamed

/**
 * A section header of GridCellGroupLayout: what heads each (header, cells) pair the settings page
 * hands to setData. GridCellTitleItem heads a titled grid section, PlaceholderItem3 a row section.
 */
abstract class GridSectionHeader
