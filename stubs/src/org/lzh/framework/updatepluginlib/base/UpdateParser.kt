// Stand-in for the update library's parser type (not served here), written from this app's callers.
package org.lzh.framework.updatepluginlib.base

import org.lzh.framework.updatepluginlib.model.Update

abstract class UpdateParser {
    abstract fun parse(httpResponse: String): Update
}
