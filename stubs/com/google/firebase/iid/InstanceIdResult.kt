// Stands in for com.google.firebase.iid.InstanceIdResult: what FirebaseInstanceId hands out.
package com.google.firebase.iid

class InstanceIdResult internal constructor(val token: String)
