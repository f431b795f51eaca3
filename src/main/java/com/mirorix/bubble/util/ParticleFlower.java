/*
 * A short burst particle effect: a quad particle system of up to 250 particles that emits for 0.3
 * seconds in every direction, with particles moving from a start radius of about 150 toward an end
 * radius of about 40.
 */
package com.mirorix.bubble.util;

import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

public class ParticleFlower extends QuadParticleSystem
{
    public static ParticleSystem make()
    {
        return new ParticleFlower();
    }

    protected ParticleFlower() {
        this(250);
    }

    protected ParticleFlower(int capacity) {
        super(capacity);

        setDuration(0.3f);

        // 向四周各个方向发射
        setDirectionAngleVariance(0.00f, 360.00f);

        // 粒子飞行的速率及其变化量
        setSpeedVariance(200.0F, 80.0F);

        setLifeVariance(0.3F, 0f);
        //相差量越大范围越大       
        setStartSizeVariance(25.0f, 25.0f);//粒子的起始大小
        setEmissionRate(30.0f);//每秒发射的粒子数
        setStartRadiusVariance(150.0f, 50.0f);//起始半径
        setEndRadiusVariance(40.0f, 0.0f);//结束半径
    }
}
