package jaltavo.com.mojikvadrati.data.models.user.item_clicked

/**
 * Reply envelope for estate details; header keeps no data because its class has no fields, and
 * body carries the estate.
 */
class EstateDetailsResponse {
    /**
     * @return The header
     */
    val header: CallBackUserItemClickedHeader? = null
    /**
     * @return The body
     */
    val body: CallBackUserItemClickedBody? = null

}
