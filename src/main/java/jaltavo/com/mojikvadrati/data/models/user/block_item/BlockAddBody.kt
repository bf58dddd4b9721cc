/*
 * Field-less body type used by BlockAdd; instances carry no data.
 */
package jaltavo.com.mojikvadrati.data.models.user.block_item

class BlockAddBody {

    constructor() {}

}
