/*
 * Field-less header type used by EstateDetailsResponse; instances carry no data.
 */
package jaltavo.com.mojikvadrati.data.models.user.item_clicked

class CallBackUserItemClickedHeader {

    constructor() {}

}
