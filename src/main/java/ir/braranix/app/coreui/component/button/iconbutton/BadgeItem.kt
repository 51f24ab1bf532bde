package ir.braranix.app.coreui.component.button.iconbutton

/**
 * What [ir.braranix.app.coreui.component.image.UIBadgeIcon] draws over an icon: nothing, a dot, or
 * a number.
 */
sealed interface BadgeItem {
    data object None : BadgeItem

    data object Badge : BadgeItem

    data class BadgeWithNumber(val number: Int) : BadgeItem
}
