package com.beltezo.data

//[global,user,book,book_user]
enum class CloudConfigKeyLevel(var value: String) {
    /**
     * Each value is the matching lowercase name in the list comment above.
     */
    GLOBAL("global"),//全局数据
    USER("user"),//用户数据
    BOOK("book"),//账本数据
    BOOK_USER("book_user");//用户下的账本数据
}
