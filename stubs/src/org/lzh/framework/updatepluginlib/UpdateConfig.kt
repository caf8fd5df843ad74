// Stand-in for the update library's config (not served here), written from this app's callers.
package org.lzh.framework.updatepluginlib

import org.lzh.framework.updatepluginlib.base.UpdateParser

class UpdateConfig {
    var checkUrl: String? = null
    var parser: UpdateParser? = null

    companion object {
        fun createConfig() = UpdateConfig()
    }

    fun setUrl(url: String) = apply { checkUrl = url }

    fun setUpdateParser(parser: UpdateParser) = apply { this.parser = parser }
}
