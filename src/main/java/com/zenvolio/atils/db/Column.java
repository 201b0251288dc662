package com.zenvolio.atils.db;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体数据库列
 * <br/><b>PS:</b> 实体须继承BaseEntity，类中需要持久化的字段必须加Column注解
 */

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Column{
	/**
	 * 字段名，为空时使用字段本身的名称
	 * @return
	 */
    String name() default "";
    /**
     * 当前列是不是主键
     * @return
     */
    boolean primaryKey() default false;
    /**
     * 是否为自增列
     * @return
     */
    boolean autoIncrement() default false;
   
}
