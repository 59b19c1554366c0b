package valrara.cms.base.models

/**
 * An item for the shopping list: UPC, description, quantity and an optional note.
 */
data class CustomItem(val UPC: String, val description: String, val quantity: String, val note: String?)
