// Stand-in for Matisse (com.zhihu.matisse.engine.impl): only the members this app calls.
package com.zhihu.matisse.engine.impl

/** Names the thumbnail loader; the system picker used by this stand-in draws its own thumbnails. */
class GlideEngine
