// Stands in for com.google.firebase.iid.FirebaseInstanceId, whose server can't be reached from
// here: the token is made on this device, once per process.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseInstanceId private constructor() {

    companion object {
        private val defaultInstance by lazy { FirebaseInstanceId() }

        @JvmStatic
        fun getInstance() = defaultInstance
    }

    private val token = UUID.randomUUID().toString()

    val instanceId: Task<InstanceIdResult> get() = Tasks.forResult(InstanceIdResult(token))
}
