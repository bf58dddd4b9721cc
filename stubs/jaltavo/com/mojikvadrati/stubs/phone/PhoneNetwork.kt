// Part of the phone stand-in: the network as a phone gives it to the app.
package jaltavo.com.mojikvadrati.stubs.phone

object PhoneNetwork {

    /**
     * Points the app's addresses at serverUrl (the app's "mojikvadrati.server" setting) and lets
     * Retrofit deliver callbacks on the main thread, as on a phone. Retrofit picks its platform once,
     * by the VM's name, so the name is Dalvik only while that happens.
     */
    fun use(serverUrl: String) {
        System.setProperty("mojikvadrati.server", serverUrl.trimEnd('/') + "/")
        val vmName = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform", true, PhoneNetwork::class.java.classLoader)
        } finally {
            System.setProperty("java.vm.name", vmName)
        }
    }

    /** True while OkHttp runs a call: its thread then carries the call's address in its name. */
    fun busy(): Boolean = Thread.getAllStackTraces().keys.any { it.name.startsWith("OkHttp http") }
}
