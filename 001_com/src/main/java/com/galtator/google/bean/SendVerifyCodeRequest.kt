package com.galtator.google.bean

//验证码 自定义传参
data class  SendVerifyCodeRequest (
    val mail:String? = null,
    val mailType:String? = null
)
