// Stand-in for the Matisse picker library (not served here): the image engine it is handed.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
