package com.privetia.app.ui.integralgoods

import com.privetia.app.ui.mine.InternalWebViewActivity

/** The points shop page. */
class IntegralGoodsWebViewActivity : InternalWebViewActivity()

/** The new points shop page. */
class NewIntegralGoodsWebViewActivity : InternalWebViewActivity()
