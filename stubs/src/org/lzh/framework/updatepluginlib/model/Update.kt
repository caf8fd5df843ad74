// Stand-in for the update library's model (not served here), written from this app's callers.
package org.lzh.framework.updatepluginlib.model

class Update {
    var updateUrl: String? = null
    var versionCode = 0
    var versionName: String? = null
    var updateContent: String? = null
    var isForced = false
    var isIgnore = false
    var md5: String? = null
}
