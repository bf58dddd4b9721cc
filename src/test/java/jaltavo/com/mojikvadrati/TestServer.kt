package jaltavo.com.mojikvadrati

import jaltavo.com.mojikvadrati.stubs.phone.PhoneNetwork
import jaltavo.com.mojikvadrati.stubs.server.ApiServer

/**
 * One stand-in API server for the whole test run (the app builds its Retrofit clients once), reached
 * through the phone's network: callbacks come on the main thread.
 */
object TestServer {
    private var server = ApiServer.start()

    fun use() = PhoneNetwork.use(server.baseUrl)

    /** Runs block while the server is down, then starts it again on the same port. */
    fun down(block: () -> Unit) {
        val port = server.port
        server.stop()
        try {
            block()
        } finally {
            server = ApiServer.start(port)
        }
    }
}
