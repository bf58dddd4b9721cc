/*
 * Field-less body type used by FavoriteAdd; instances carry no data.
 */
package jaltavo.com.mojikvadrati.data.models.user.favorite

class FavoriteAddBody {

    constructor() {}

}
