package jaltavo.com.mojikvadrati.data.models.user.block_item

/**
 * Reply envelope for adding a block; each part stays null when its key is missing from the JSON.
 */
class BlockAdd {
    /**
     * @return The header
     */
    val header: BlockAddHeader? = null
    /**
     * @return The body
     */
    val body: BlockAddBody? = null

}
